/*
 * Keeps an error-code-to-message table loaded from a bundled JSON text asset. setAllErrMsg must
 * run first to fill the map from the "ErrorMessages" array. getErrMsg then looks codes up; before
 * loading, every lookup yields an empty string.
 */
package com.mellatro.incomeapp.ot

import android.content.Context
import com.mellatro.incomeapp.ot.travel.helper.OTHelperJSON
import com.mellatro.incomeapp.ot.travel.helper.OTHelperLocalAsset

class OTGlobalMessages() {

    /***************************************************************************
     * VARIABLES
     **************************************************************************/
    private val TAG = "GlobalMessages"
    private var cdic_errMsg: HashMap<String, String>? = HashMap<String, String>()

    /***************************************************************************
     * METHODS
     **************************************************************************/

    /**********************************************
     * NAME      : getErrMsg
     * PARMS     : String p_key
     * RETURNS   : String :
     **********************************************/
    internal fun getErrMsg(p_key: String): String {
        // An unknown code, or a null map, gives an empty string rather than null.
        var cs_message = ""
        if (cdic_errMsg != null) {
            if (cdic_errMsg!!.get(p_key) != null) {
                cs_message = cdic_errMsg!!.get(p_key).toString()
            }
        }
        return cs_message
    }

    /**********************************************
     * NAME      : setAllErrMsg
     * PARMS     : Context p_context
     * RETURNS   : Boolean : false if the error message file is empty
     **********************************************/
    fun setAllErrMsg(p_context: Context?): Boolean {
        var cb_ret = true
        if (cdic_errMsg != null) {
            val obj_jsonHelper = OTHelperJSON()
            // An empty read is the only case that makes this method return false. A non-empty file
            // that yields no usable entries still returns true.
            val cs_data = OTHelperLocalAsset().getLocalText(context = p_context, fileName = "json_error_messages.txt")
            if (cs_data != "") {
                // Each element is a map expected to hold "Code" and "Message", and entries missing
                // either are skipped. A repeated code keeps the last message read: two entries
                // with code E1 leave the second message in the map.
                val clst_dics = obj_jsonHelper.cvtJSONToArray(p_data = cs_data, p_key = "ErrorMessages")
                if (clst_dics != null && clst_dics.size > 0) {
                    for (ci in 0..(clst_dics.size - 1)) {
                        val cdic_msg = clst_dics.get(ci)
                        val cs_code = cdic_msg.get("Code")
                        val cs_msg = cdic_msg.get("Message")
                        if (cs_code != null && cs_msg != null) {
                            cdic_errMsg?.put(cs_code, cs_msg)
                        }
                    }
                }
            } else {
                cb_ret = false
            }
        }
        return cb_ret
    }
} /** END CLASS **/
