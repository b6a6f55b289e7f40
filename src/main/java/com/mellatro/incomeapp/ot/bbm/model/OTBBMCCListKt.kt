/*
 * Converts card lists to and from JSON with Gson, and deactivates a stored card: deleteCard reads
 * bbmCC from PreferencesManager, edits the parsed list and writes it back as JSON.
 */
package com.mellatro.incomeapp.ot.bbm.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.mellatro.incomeapp.preferences.PreferencesManager
import java.lang.reflect.Type

fun OTBBMCCData.deleteCard(context: Context, done: (ccData: OTBBMCCData) -> Unit) {
    val preferencesManager = PreferencesManager(context)
    var ccList = preferencesManager.bbmCC?.toOTBBMCCList()
    // Matches while ignoring case; only the first match is set inactive and passed to done, and
    // the list is still saved back when nothing matches.
    ccList?.find { it.ccRefNumber.equals(this.ccRefNumber, ignoreCase = true) }?.let {
        it.isActive = false
        ccList?.set(ccList!!.indexOf(it), it)
        done(it)
    }
    preferencesManager.bbmCC = ccList?.toJSONString()
}

fun OTBBMCCList.toJSONString(): String {
    val element: JsonElement = Gson().toJsonTree(this, object : TypeToken<OTBBMCCList>() {}.type)
    val result = element as JsonArray
    return result.toString()
}

fun String.toOTBBMCCList(): OTBBMCCList {
    val gson = Gson()
    val listType: Type = object : TypeToken<OTBBMCCList>() {}.type
    return gson.fromJson(this, listType)
}
