/*
 * Reads JSON text in two ways: it turns an array of objects under a key into a list of string
 * maps, and it reads one top-level value as a string. Both print the stack trace of any
 * JSONException and carry on, so callers get empty or partial results rather than exceptions.
 */
package com.mellatro.incomeapp.ot.travel.helper

import java.util.ArrayList
import java.util.HashMap

import kotlin.text.Regex

import org.json.JSONException
import org.json.JSONObject

class OTHelperJSON {
    internal fun cvtJSONToArray(p_data: String?, p_key: String?): ArrayList<HashMap<String, String>> {
        val arrOutput: ArrayList<HashMap<String, String>> = ArrayList<HashMap<String, String>>()
        // Starts as an empty object, so text that cannot be parsed leads getJSONArray below to
        // throw, and the result is an empty list.
        var jsonInput = JSONObject()
        try {
            jsonInput = JSONObject(p_data)
        } catch (e1: JSONException) {
            e1.printStackTrace()
        }
        try {
            // A missing key, a non-array value or a non-object element throws. Maps added before
            // that point are kept, so a failure partway through returns a partial list.
            val arrValue = jsonInput.getJSONArray(p_key)
            val arrValue_len = arrValue.length()
            for (i in 0 until arrValue_len) {
                val arrObj = arrValue.getJSONObject(i)
                val hashApi = HashMap<String, String>()
                val arrObj_keys = arrObj.keys()
                while (arrObj_keys.hasNext()) {
                    val key = arrObj_keys.next() as String
                    // getString turns non-string values into text, e.g. the number 5 becomes "5".
                    val value = arrObj.getString(key)
                    hashApi[key] = value
                }
                arrOutput.add(hashApi)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return arrOutput
    }

    internal fun getJSONValue(p_data: String?, p_which: String?): String {
        if (p_data == null || p_data == "") return ""
        val json = JSONObject()
        val data = p_data.replace(Regex("\\/"), "/")
        try {
            val JsonRes = JSONObject(data)
            // An absent key or a parse failure gives ""; a key holding JSON null gives the text
            // "null".
            if (JsonRes.has(p_which)) return JsonRes[p_which].toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
