/*
 * Screen-measurement, resource and hashing helpers for activities. All the screen values come from
 * a fresh DisplayMetrics filled from the activity's default display on each call. Three hash
 * helpers digest a string's bytes, then return either lowercase hex or the output of the codec's
 * encode. When the digest algorithm is unavailable, each hash helper prints the stack trace and
 * returns an empty string.
 */
package com.mellatro.incomeapp.util

import android.app.Activity
import android.util.DisplayMetrics
import androidx.fragment.app.FragmentActivity

import com.mellatro.incomeapp.px
import com.mellatro.incomeapp.ot.codec.Base64

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CommonUtil {
    fun getDisplayMetrics(activity: Activity): DisplayMetrics {
        // A new DisplayMetrics is allocated on every call, and nothing is cached between calls.
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics
    }


    fun screenWidth(activity: Activity): Int {
        return getDisplayMetrics(activity).widthPixels
    }

    fun screenHeight(activity: Activity): Int {
        return getDisplayMetrics(activity).heightPixels
    }

    fun screenRatio(activity: Activity): Float {
        // The result is width over height. For example, a portrait screen of 1080 by 2340 pixels
        // gives about 0.46.
        return screenWidth(activity).toFloat() / screenHeight(activity)
    }



    fun screenWidth(activity: FragmentActivity): Int {
        return getDisplayMetrics(activity).widthPixels
    }

    fun getRatioBasedOnA50Dp(activity: Activity): Float {
        // The screen height in pixels is divided by px(832).
        return screenHeight(activity).toFloat() / px(832)
    }

    fun getString(activity: Activity, stringId: Int): String {
        return activity.resources.getString(stringId)
    }


    // hash password
    private fun bytesToHexString(bytes: ByteArray): String? {
        val sb = StringBuffer()
        for (i in bytes.indices) {
            // Masking with 0xFF turns negative bytes into 0 to 255. Single-digit results get a
            // leading zero, so 0x0A becomes "0a", and a 32-byte SHA-256 digest gives 64
            // characters.
            val hex = Integer.toHexString(0xFF and bytes.get(i).toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    fun hashPassword(password: String): String {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            // Kotlin's toByteArray encodes as UTF-8 by default, so the same password always hashes
            // the same way.
            digest.update(password.toByteArray())
            val bytes = digest.digest()
            return bytesToHexString(bytes) ?: ""
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun hashStringToBase64(converted: String): String? {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            digest.update(converted.toByteArray())
            val code = Base64()
            // The raw 32 digest bytes are encoded here, not their hex text.
            val bytes = code.encode(digest.digest())
            return String(bytes)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

    fun hashString512ToBase64(converted: String): String? {
        try {
            val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
            val hash = digest?.digest(converted.toByteArray(charset("UTF-8")))
            val hexString = StringBuffer()

            // This loop builds the 128-character lowercase hex form of the 64-byte digest. The
            // encoding step after it then works on those hex characters, not on the raw digest.
            for (i in hash?.indices!!) {
                val hex = Integer.toHexString(0xff and hash[i].toInt())
                if (hex.length == 1)
                    hexString.append('0')
                hexString.append(hex)
            }
            val code = Base64()
            val b = hexString.toString().toByteArray(charset("UTF-8"))

            val bytes = code.encode(b)
            return String(bytes)
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return ""
    }
}
