/*
 * Open upload request holding one untyped "file" pair that starts as null.
 */
package com.mellatro.incomeapp.network.orangehealth

import com.mellatro.incomeapp.network.RequestKeyValuePair

open class UploadProfileRequestData {
    internal val file: RequestKeyValuePair<Any?> = RequestKeyValuePair("file", null)
}
