/*
 * Sends a multipart/form-data POST on a shared Volley queue, carrying text fields and one file
 * part. submitPostRequest stores the non-null params as strings and checks connectivity, then
 * makeRequest builds a StringRequest whose getBody writes the text fields, the file part and the
 * closing boundary. Success goes to result, as a JSONObject when isJSONResponse is set; failures
 * go to error with a message and a status code, or -1 for local or unparsed failures. The
 * companion's init must be given a context before the first request, because the queue is built
 * lazily from it.
 */
package com.mellatro.incomeapp.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.util.InternetCheck
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.network.orangehealth.UploadProfileRequestData
import com.mellatro.incomeapp.preferences.PreferencesManager
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.HashMap
import org.json.JSONObject

class IncomeVolleyMultipartRequest(
    private val url: String,
    internal val context: Context,
    private val uploadProfileRequestData: UploadProfileRequestData,
    private val result: ((Any) -> Unit),
    private val error: ((String?, Int) -> Unit),
    private val isJSONResponse: Boolean = true,
    private val printLog: Boolean = true
) {
    /**
     * Same as the primary constructor, with isJSONResponse true and printLog left at its default.
     */
    constructor(url: String, context: Context, data: UploadProfileRequestData, handleResponse: (Any) -> Unit, handleError: (String?, Int) -> Unit) :
            this(url, context, data, handleResponse, handleError, true)

    /**
     * True only when the enable_log resource and printLog are both true.
     */
    private val ENABLE_LOG =
        getBoolean(R.bool.enable_log, context).run { return@run this && printLog }

    internal val divider = "--"
    internal val ending = "\r\n"
    /**
     * The boundary is fixed per instance and must match between getBodyContentType and getBody; it
     * must also never occur inside part content, or the server would split the body there.
     */
    internal val boundary = "imageRequest" + System.currentTimeMillis()

    /**
     * Written by submitPostRequest before the request is queued; getBody reads it when Volley
     * builds the body.
     */
    private var textParams: Map<String, String>? = null


    /**
     * submit post request
     */
    internal fun submitPostRequest(vararg params: Pair<String, Any?>) {
        // Example: ("age", 30) and ("note", null) give {"age" to "30"}. Null values are dropped,
        // and for a repeated key associate keeps the last value.
        textParams = params.filter { it.second != null }.associate { it.first to it.second.toString() }
        InternetCheck({
            if (it!!) {
                makeRequest(Request.Method.POST)
            } else
                error("${getString(R.string.error_network_no_connection_text, context)}", -1)
        }, context)
    }

    /**
     * @param method -> DELETE, GET, PATCH, POST, PUT
     */
    private fun makeRequest(method: Int) {
        val request = object : StringRequest(
            method,
            APIConstantsBase.serverURL(url),
            Response.Listener {
                // Surrounding whitespace is trimmed first; a body that is not a JSON object makes
                // the JSONObject constructor throw.
                if (isJSONResponse) result(JSONObject(it.trim()))
                else result(it)
            },
            Response.ErrorListener {
                it ?: error("${getString(R.string.error_network_server_connection_error_text, context)}", -1)
                when (it!!.networkResponse?.statusCode) {
                    401 -> {
                        // A 401 is passed on with a null message, leaving authentication handling
                        // to the caller.
                        error(null, it.networkResponse.statusCode)
                    }
                    else -> {
                        // For other statuses, a non-empty body is parsed as APIResponseData and
                        // its message is forwarded with the status. An empty or missing body gives
                        // the generic server error with -1.
                        it.networkResponse?.data?.let { data ->
                            if (data.isNotEmpty()) {
                                (Gson().fromJson(
                                    String(it.networkResponse.data),
                                    APIResponseData::class.java
                                ))
                                    .apply { error(message, it.networkResponse.statusCode) }
                            } else error("${getString(R.string.error_network_server_connection_error_text, context)}", -1)
                        } ?: (error("${getString(R.string.error_network_server_connection_error_text, context)}", -1))
                    }
                }
            }
        ) {
            // Example Authorization value: tokenType "Bearer" and accessToken "abc" give "Bearer
            // abc".
            override fun getHeaders(): MutableMap<String, String> {
                val appDatabase = IncomeInsuranceDatabase.getAppDatabase(context)
                val localUserDeviceDetail =
                    appDatabase?.localUserDeviceDAO()?.getUserDevice()
                return HashMap<String, String>().apply {
                    put("Content-Type", bodyContentType)
                    val preferencesManager = PreferencesManager(context)
                    put(
                        "Authorization",
                        "${preferencesManager.tokenType} ${preferencesManager.accessToken}"
                    )
                }.also { header ->
                    printHeaders(header)
                }
            }

            // The boundary here is the one getBody writes between parts.
            override fun getBodyContentType(): String {
                return "multipart/form-data;boundary=$boundary"
            }

            // Layout: each text part, then the file part, then "--" + boundary + "--\r\n". On an
            // IOException it falls back to super.getBody().
            override fun getBody(): ByteArray {
                val bos = ByteArrayOutputStream()
                val dos = DataOutputStream(bos)
                try {
                    // populate text payload
                    val params: Map<String, String>? = textParams
                    if (params != null && params.isNotEmpty())
                        dos.processParams(params, paramsEncoding)

                    // populate data byte payload
                    (HashMap<String, FileDataPart>()).apply {
                        // file.value must be a FileDataPart. Any other type makes the cast throw a
                        // ClassCastException, which the IOException handler does not catch.
                        put(uploadProfileRequestData.file.name, uploadProfileRequestData.file.value as FileDataPart)
                        val data = this[uploadProfileRequestData.file.name]
                        dos.processData(uploadProfileRequestData.file.name, data!!)
                        printParam(this)
                    }


                    // close multipart form data
                    dos.writeBytes(divider + boundary + divider + ending)
                    return bos.toByteArray()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return super.getBody()
            }

            @Throws(IOException::class)
            private fun DataOutputStream.processParams(params: Map<String, String>, paramsEncoding: String) {
                try {
                    for ((key, value) in params) {
                        writeBytes(divider + boundary + ending)
                        writeBytes("Content-Disposition: form-data; name=\"$key\"$ending")
                        writeBytes(ending)
                        writeBytes(value + ending)
                    }
                } catch (uee: UnsupportedEncodingException) {
                    throw RuntimeException(
                        "Unsupported encoding not supported: $paramsEncoding with error: ${uee.message}", uee
                    )
                }
            }

            @Throws(IOException::class)
            private fun DataOutputStream.processData(param: String, dataFile: FileDataPart) {
                writeBytes(divider + boundary + ending)
                // This header is written as UTF-8 bytes, so it keeps characters beyond eight bits;
                // a null fileName prints as "null".
                write("Content-Disposition: form-data; name=\"$param\"; filename=\"${dataFile.fileName}\"$ending".toByteArray(Charsets.UTF_8))
                // The Content-Type line is left out when type is blank.
                if (dataFile.type.trim().isNotEmpty()) writeBytes("Content-Type: ${dataFile.type}$ending")

                // fill byte data array
                writeBytes(ending)
                val fileInputStream = ByteArrayInputStream(dataFile.data)
                var bytesAvailable = fileInputStream.available()
                // The data is copied in chunks of at most 1 MiB. A 2.5 MiB array goes out as 1
                // MiB, 1 MiB and 0.5 MiB, and the loop ends when available() reaches 0. An empty
                // array writes no bytes.
                val maxBufferSize = 1024 * 1024
                var bufferSize = Math.min(bytesAvailable, maxBufferSize)
                val buffer = ByteArray(bufferSize)
                var bytesRead = fileInputStream.read(buffer, 0, bufferSize)

                while (bytesRead > 0) {
                    write(buffer, 0, bufferSize)
                    bytesAvailable = fileInputStream.available()
                    bufferSize = Math.min(bytesAvailable, maxBufferSize)
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize)
                }
                // This CRLF ends the file part before the closing boundary.
                writeBytes(ending)
            }
        }
        // The first use of volley creates the queue, which throws if init was never called.
        volley.add(request)
    }

    private fun printParam(params: Map<String, Any>) {
    }

    private fun printHeaders(headers: Map<String, String>) {
    }

    /**
     * Holds the bytes of one file part, its file name and its content type; a blank type leaves
     * out the Content-Type header.
     */
    class FileDataPart internal constructor(
        var fileName: String?,
        var data: ByteArray,
        var type: String
    )

    companion object {
        /**
         * Stores the context that volley uses to build its queue; it must run before the first
         * request is sent.
         */
        internal fun init(context: Context) {
            appContext = context
        }

        private var appContext: Context? = null
        /**
         * Built once, on first access, from appContext, and shared by every instance. If init has
         * not run, it throws a NullPointerException.
         */
        private val volley: RequestQueue by lazy {
            if (appContext == null) throw NullPointerException(" Initialize IncomeRequest in application class")
            else return@lazy Volley.newRequestQueue(appContext)
        }
    }
}
