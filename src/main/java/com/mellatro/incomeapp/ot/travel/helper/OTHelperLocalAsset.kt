/*
 * Reads a whole file from the app's assets into a UTF-8 string. It returns an empty string when
 * the context is null or reading throws IOException.
 */
package com.mellatro.incomeapp.ot.travel.helper

import android.content.Context

import java.io.IOException

import kotlin.text.Charsets

class OTHelperLocalAsset {
    internal fun getLocalText(context: Context?, fileName: String?): String {
        var js = ""
        try {
            val `is` = context?.resources?.assets?.open(fileName!!)
            // use closes the stream even if reading fails.
            `is`?.use {
                val buffer = `is`.readBytes()

                js = String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return js
    }
}
