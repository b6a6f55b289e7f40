/*
 * Wraps one Volley string request to the app's server: a caller builds an instance with a relative
 * URL, header flags and two callbacks, then calls a submit method. Each submit method first runs
 * InternetCheck. With a connection, it drops null parameters and hands the HTTP method and map to
 * makeRequest; otherwise it reports the no-connection text with code -1. makeRequest builds the
 * request, whose overrides choose the headers, serialize the body and record the ETag and server
 * time in PreferencesManager. It then queues the request on a shared queue that is built lazily
 * from the context given to init, so init must run first. Replies reach result as a JSONObject or
 * String, and failures reach error as a message plus a status code or -1.
 */
package com.mellatro.incomeapp.network

import android.content.Context
import android.content.pm.PackageManager
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.getBoolean
import com.mellatro.incomeapp.getString
import com.mellatro.incomeapp.common.util.InternetCheck
import com.mellatro.incomeapp.local_storage.IncomeInsuranceDatabase
import com.mellatro.incomeapp.preferences.PreferencesManager
import org.json.JSONObject

/**
 * useHeader picks between the full header set and a bare conditional request, and
 * useAuthorizationTokenAsHeader then picks the stored access token over the device id and token.
 * isJSONResponse is a var because a 304 reply turns it off, and it stays off for any later submit
 * on the same instance.
 */
class IncomeVolleyRequest(
    private val url: String,
    private val useHeader: Boolean,
    private val useAuthorizationTokenAsHeader: Boolean, /*else use device credientials*/
    private val context: Context,
    private val result: (Any) -> Unit,
    private val error: (String?, Int) -> Unit,
    private var isJSONResponse: Boolean = true,
    private val shouldCache: Boolean = true,
    private val printLog : Boolean = true,
    private val shouldPassVersion: Boolean = true
) {
    // Callers name the arguments in several ways. Each secondary constructor takes one naming and
    // hands its arguments on by position (url, useHeader, useAuthorizationTokenAsHeader, context,
    // result, error, then the further flags as isJSONResponse, shouldCache, printLog); their orders
    // differ only so that their JVM signatures do. The first one serves error callbacks that take a
    // non-null message, and passes "" where a 401 gives none.
    constructor(url: String, requireAccessToken: Boolean, requireStringResponse: Boolean, context: Context, onResponse: (Any) -> Unit, onError: (String, Int) -> Unit, requireLoadingDialog: Boolean = true, shouldCache: Boolean = true, printLog: Boolean = true) :
            this(url = url, useHeader = requireAccessToken, useAuthorizationTokenAsHeader = requireStringResponse, context = context, result = onResponse, error = { message, code -> onError(message.orEmpty(), code) }, isJSONResponse = requireLoadingDialog, shouldCache = shouldCache, printLog = printLog)
    /**
     * Passes no further flags, so JSON parsing, caching, logging and the version headers all keep
     * their default of true.
     */
    constructor(url: String, hideLoading: Boolean, cache: Boolean, context: Context, result: (Any) -> Unit, error: (String?, Int) -> Unit) :
            this(url = url, useHeader = hideLoading, useAuthorizationTokenAsHeader = cache, context = context, result = result, error = error)
    constructor(url: String, isObj: Boolean, isGet: Boolean, context: Context, responseListener: (Any) -> Unit, error: (String?, Int) -> Unit, shouldShowLoadingScreen: Boolean = true) :
            this(url = url, useHeader = isObj, useAuthorizationTokenAsHeader = isGet, context = context, result = responseListener, error = error, isJSONResponse = shouldShowLoadingScreen)
    constructor(url: String, isAppLevelService: Boolean, isSingpassLevelLevelService: Boolean, baseContext: Context, callback: (Any) -> Unit, errorCallback: (String?, Int) -> Unit, showTokenError: Boolean = true, isMobileConfigService: Boolean = true) :
            this(url = url, useHeader = isAppLevelService, useAuthorizationTokenAsHeader = isSingpassLevelLevelService, context = baseContext, result = callback, error = errorCallback, isJSONResponse = showTokenError, shouldCache = isMobileConfigService)
    constructor(url: String, hasHeader: Boolean, hasToken: Boolean, context: Context, isShowErrorDialog: Boolean = true, doneResponse: (Any) -> Unit, errorResponse: (String?, Int) -> Unit) :
            this(url = url, useHeader = hasHeader, useAuthorizationTokenAsHeader = hasToken, context = context, result = doneResponse, error = errorResponse, isJSONResponse = isShowErrorDialog)
    constructor(context: Context, url: String, isSuccessCustomErrorMessage: Boolean, isOhApi: Boolean, onResponse: (Any) -> Unit, onFailed: (String?, Int) -> Unit) :
            this(url = url, useHeader = isSuccessCustomErrorMessage, useAuthorizationTokenAsHeader = isOhApi, context = context, result = onResponse, error = onFailed)
    constructor(url: String, context: Context, needAccessToken: Boolean, mustReLogin: Boolean, handleResponse: (Any) -> Unit, showError: (String?, Int) -> Unit, sendAsJson: Boolean = true) :
            this(url = url, useHeader = needAccessToken, useAuthorizationTokenAsHeader = mustReLogin, context = context, result = handleResponse, error = showError, isJSONResponse = sendAsJson)
    constructor(currentContext: Context, apiURL: String, addAuthToken: Boolean, displayLoading: Boolean, onResponseCallback: (Any) -> Unit, onErrorCallback: (String?, Int) -> Unit, displayMessageFailure: Boolean = true) :
            this(url = apiURL, useHeader = addAuthToken, useAuthorizationTokenAsHeader = displayLoading, context = currentContext, result = onResponseCallback, error = onErrorCallback, isJSONResponse = displayMessageFailure)
    constructor(URL: String, hasAccessToken: Boolean, addGatewayKey: Boolean, handleResponse: (Any) -> Unit, showError: (String?, Int) -> Unit, context: Context, addCustomHeader: Boolean = true) :
            this(url = URL, useHeader = hasAccessToken, useAuthorizationTokenAsHeader = addGatewayKey, context = context, result = handleResponse, error = showError, isJSONResponse = addCustomHeader)
    constructor(urlLocation: String, context: Context, isIdurarVersyndicated: Boolean, isTokenProtected: Boolean, responseListener: (Any) -> Unit, errorListener: (String?, Int) -> Unit) :
            this(url = urlLocation, useHeader = isIdurarVersyndicated, useAuthorizationTokenAsHeader = isTokenProtected, context = context, result = responseListener, error = errorListener)
    constructor(url: String, isAuthenticated: Boolean, isEncrypted: Boolean, handleResponse: (Any) -> Unit, handleError: (String?, Int) -> Unit, context: Context) :
            this(url = url, useHeader = isAuthenticated, useAuthorizationTokenAsHeader = isEncrypted, context = context, result = handleResponse, error = handleError)

    /**
     * Logging needs both the enable_log resource and printLog. The value is fixed at construction,
     * and every log helper below checks it.
     */
    private val ENABLE_LOG: Boolean = R.bool.enable_log.getBoolean(context) && printLog

    companion object {
        /**
         * Set by init and read only when the queue is first built.
         */
        private var appContext: Context? = null

        /**
         * Built on first use from whatever context init stored before then. Without init, the
         * first request throws NullPointerException, and calling init again after the queue exists
         * does not replace it.
         */
        private val volley by lazy { Volley.newRequestQueue(appContext ?: throw NullPointerException(" Initialize IncomeRequest in application class")) }

        /**
         * The exception text above asks for this to be called from the application class before
         * the first request is queued.
         */
        internal fun init(context: Context) {
            appContext = context
        }
    }

    /**
     * Issues a GET with an empty parameter map once InternetCheck reports back.
     */
    internal fun submitGetRequest() {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                // The callback's Boolean is nullable, so a null value throws here instead of
                // taking either branch. Without a connection, error gets the no-connection text
                // with -1, the same code used below for failures that carry no usable status.
                if (internet!!)
                    makeRequest(Request.Method.GET, hashMapOf<String, Any>())
                else
                    error.invoke(R.string.error_network_no_connection_text.getString(context), -1)
            }
        }, context)

    }

    /**
     * Sends the pairs as a JSON body by POST. Pairs with a null value are left out, and a repeated
     * key keeps its last value: ("a" to 1, "b" to null, "a" to 2) gives {"a":2}.
     */
    internal fun submitPostRequest(vararg params: Pair<String, Any?>) {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                if (internet!!) {

                    val filterParams = HashMap<String, Any>()
                    params.forEach { pair ->
                        pair.second?.let { filterParams[pair.first] = it }
                    }

                    // The request keeps a reference to this same map and serializes it only when
                    // Volley asks for the body. Logging it afterwards leaves the map unchanged.
                    makeRequest(Request.Method.POST, filterParams)
                    printParam(filterParams)

                } else {
                    error.invoke(R.string.error_network_no_connection_text.getString(context), -1)
                }
            }
        }, context)
    }

    /**
     * Same as submitGetRequest except for the HTTP method.
     */
    internal fun submitDeleteRequest() {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                if (internet!!) {
                    makeRequest(Request.Method.DELETE, hashMapOf<String, Any>())
                } else {
                    error.invoke(R.string.error_network_no_connection_text.getString(context), -1)
                }
            }
        }, context)
    }

    /**
     * Filters parameters the same way as submitPostRequest: null values are dropped and later
     * duplicates win.
     */
    internal fun submitDeleteRequest(vararg params: Pair<String, Any?>) {
        InternetCheck(object : InternetCheck.Consumer {
            override fun accept(internet: Boolean?) {
                if (internet!!) {

                    val filterParams = HashMap<String, Any>()
                    params.forEach { pair ->
                        pair.second?.let { filterParams[pair.first] = it }
                    }


                    makeRequest(Request.Method.DELETE, filterParams)
                    printParam(filterParams)

                } else {
                    error.invoke(R.string.error_network_no_connection_text.getString(context), -1)
                }
            }
        }, context)
    }

    /**
     * Logs the filtered parameters as one JSON string, which printLongLog splits into
     * 1000-character pieces.
     */
    private fun printParam(params: HashMap<String, Any>) {
        if (ENABLE_LOG) {
            val values = JSONObject(params as Map<*, *>)
            printLongLog(values.toString())
        }
    }

    /**
     * Cuts the text into 1000-character pieces so that each println stays short.
     */
    private fun printLongLog(veryLongString: String) {
        val maxLogStringSize = 1000
        val veryLongStringLen = veryLongString.length
        // numChunks + 1 pieces are printed. For example, 2500 characters give numChunks 2 and the
        // pieces [0,1000), [1000,2000) and [2000,2500). An exact multiple such as 2000 ends with
        // an empty piece, and an empty string prints one empty piece.
        val numChunks = veryLongStringLen / maxLogStringSize
        for (i in 0..numChunks) {
            val max = if (maxLogStringSize * (i + 1) > veryLongStringLen) veryLongStringLen else maxLogStringSize * (i + 1)
            if (ENABLE_LOG)
                println(">>>> params: " + veryLongString.substring(maxLogStringSize * i, max))
        }
    }

    /**
     * Called only for the full header set built when useHeader is true, so the bare If-None-Match
     * set is never printed.
     */
    private fun printHeaders(headers: Map<String, String>) {
        if (ENABLE_LOG) {
            println(">>> headers: " + JSONObject(headers as Map<*, *>))
        }
    }

    /**
     * The listeners and overrides are defined inline, so they read this instance's flags and the
     * params map directly. The request is then given its retry and cache settings and queued.
     */
    private fun makeRequest(method: Int, params: HashMap<String, Any>) {
        if (ENABLE_LOG)
            println(">>> url: $url")


        // The relative path is passed through APIConstantsBase.serverURL. The two listeners run
        // after Volley delivers the outcome, on the main thread by Volley's default delivery.
        val request = object : StringRequest(method, APIConstantsBase.serverURL(url),
            Response.Listener {

                // Logs the raw reply in the same 1000-character pieces as printLongLog, with the
                // URL after each piece.
                if (ENABLE_LOG) {
                    val maxLogStringSize = 1000
                    val veryLongStringLen = it.length
                    val numChunks = veryLongStringLen / maxLogStringSize
                    for (i in 0..numChunks) {
                        val max = if (maxLogStringSize * (i + 1) > veryLongStringLen) veryLongStringLen else maxLogStringSize * (i + 1)
                        println(">>> result: ${it.substring(maxLogStringSize * i, max)} $url")
                    }
                    println(">>> result: $url")
                }
                // After a 304, parseNetworkResponse has set this false, so the literal "304"
                // arrives as a String. Otherwise the body is parsed into a JSONObject, and a reply
                // that is not a JSON object makes JSONObject throw inside this listener.
                if (isJSONResponse) {
                    result.invoke(JSONObject(it.toString().trim()))
                } else {
                    result.invoke(it.toString())
                }
            }, Response.ErrorListener {
                if (ENABLE_LOG)
                    println(">>> volleyError?.networkResponse: ${it?.networkResponse}")
                if (it?.networkResponse != null) {
                    val statusCode = it.networkResponse.statusCode
                    if (ENABLE_LOG)
                        println(">>> statusCode: ${statusCode}")
                    // Decodes the body only for logging; nothing from this block reaches the
                    // callback.
                    if (it?.networkResponse?.data != null) {
                        try {
                            val responseString = String(it?.networkResponse?.data!!, Charsets.UTF_8)
                            if (ENABLE_LOG)
                                println(">>> responseString: ${responseString}")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // A 400 defaults to the multiple-devices text. It is replaced by the body's
                    // message when the body parses as APIResponseData with a non-null message, and
                    // by the try-again text when parsing fails. The code passed on is 400 in every
                    // case.
                    if (statusCode == 400) {
                        var message = R.string.oh_multiple_devices_login_error_text.getString(context)
                        if (it.networkResponse.data.isNotEmpty()) {
                            try {
                                val gson = Gson()
                                val apiErrorResponse = gson.fromJson(String(it.networkResponse.data), APIResponseData::class.java)
                                if (apiErrorResponse?.message != null) {
                                    message = apiErrorResponse?.message!!
                                }
                            } catch (e: Exception) {
                                message = R.string.error_network_try_again_later_error_text.getString(context)
                            }
                        }
                        error.invoke(message, statusCode)
                    } else if (statusCode == 401) {
                        error.invoke(null, statusCode)
                    } else {
                        // A 404 or 503, or any other status with an empty body, is reported as a
                        // connection error with -1 rather than the real status.
                        if (it.networkResponse.data.isNotEmpty() && (statusCode != 404 && statusCode != 503)) {
                            // A 403 gets fixed text and -1, whatever the body contains.
                            if (statusCode == 403) {
                                error.invoke(R.string.error_network_403_error_text.getString(context), -1)
                            } else if (statusCode == 500) {
                                try {
                                    val gson = Gson()
                                    val apiErrorResponse = gson.fromJson(String(it.networkResponse.data), APIResponseData::class.java)
                                    val errorMsg = apiErrorResponse.error
                                    if (errorMsg != null && errorMsg.contains("Invalid Campaign Code")) {
                                        error.invoke(R.string.ot_buy_now_error_invalid_promocode.getString(context), statusCode)
                                    } else if (errorMsg != null && errorMsg.contains("Invalid Agent Code")) {
                                        error.invoke(R.string.ot_buy_now_error_invalid_agentcode.getString(context), statusCode)
                                    } else {
                                        error.invoke(R.string.error_network_try_again_later_error_text.getString(context), statusCode)
                                    }
                                } catch (e: Exception) {
                                    error.invoke(R.string.error_network_try_again_later_error_text.getString(context), statusCode)
                                }
                            } else {
                                // Any other status with a body passes the parsed message along
                                // with the real status. A parse failure falls back to the
                                // try-again text.
                                val gson = Gson()
                                try {
                                    val apiErrorResponse = gson.fromJson(String(it.networkResponse.data), APIResponseData::class.java)
                                    error.invoke(apiErrorResponse.message, statusCode)
                                } catch (e: Exception) {
                                    error.invoke(R.string.error_network_try_again_later_error_text.getString(context), statusCode)
                                }
                            }
                        } else {
                            // Reached for an empty body or a 404 or 503.
                            error.invoke(R.string.error_network_server_connection_error_text.getString(context), -1)
                        }
                    }
                } else {
                    error.invoke(R.string.error_network_server_connection_error_text.getString(context), -1)
                }
            }) {
            // Volley reads headers when it sends the request, on its network thread, so the
            // database and preference reads happen for each request rather than at construction.
            override fun getHeaders(): MutableMap<String, String> {
                if (useHeader) {
                    val appDatabase = IncomeInsuranceDatabase.getAppDatabase(context)
                    val preferencesManager = PreferencesManager(context)
                    // The device record is looked up even when the access token is used. If the
                    // database or the record is missing, Kotlin interpolates the id and token
                    // below as the text "null".
                    val incomeDeviceInfo = appDatabase?.localUserDeviceDAO()?.getUserDevice()
                    val deviceId = incomeDeviceInfo?.deviceId
                    val deviceToken = incomeDeviceInfo?.token

                    val headers: HashMap<String, String> = HashMap()
                    headers["Content-Type"] = "application/json; charset=UTF-8"
                    // A tokenType of T and an accessToken of X give "T X", while the device form
                    // gives "id:token".
                    if (useAuthorizationTokenAsHeader) {
                        headers["Authorization"] = "${preferencesManager.tokenType} ${preferencesManager.accessToken}"
                    } else {
                        headers["Authorization"] = "$deviceId:$deviceToken"
                    }
                    // A missing package entry drops only App-Version; Platform is still added.
                    if (shouldPassVersion) {
                        try {
                            val pInfo = context.packageManager
                                .getPackageInfo(context.packageName, 0)
                            val version = pInfo.versionName
                            headers["App-Version"] = version
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                        }
                        headers["Platform"] = "Android"
                    }
                    printHeaders(headers)
                    return headers
                } else {
                    // Without useHeader, the request carries only If-None-Match with the last
                    // stored ETag, so the server can answer 304. No Content-Type or Authorization
                    // header is sent.
                    val headers: HashMap<String, String> = HashMap()
                    val preferencesManager = PreferencesManager(context)
                    if (preferencesManager.eTag != null)
                        headers["If-None-Match"] = preferencesManager.eTag ?: ""
                    return headers
                }
            }

            // Serializes the params map captured above as JSON and encodes it as UTF-8, so an
            // empty map gives "{}".
            override fun getBody(): ByteArray {
                val values = JSONObject(params as Map<*, *>)
                return values.toString().toByteArray()
            }

            // Matches the Content-Type header set in getHeaders.
            override fun getBodyContentType(): String {
                return "application/json; charset=utf-8"
            }

            // Runs on Volley's network thread before either listener, and handles the replies to
            // conditional requests.
            override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
                // Not modified: isJSONResponse is cleared first so that the listener does not
                // parse the reply. A fixed "304" string is then delivered as a success, with cache
                // headers parsed from the response.
                if (response?.statusCode == 304) {
                    isJSONResponse = false
                    return Response.success(
                        "304",
                        HttpHeaderParser.parseCacheHeaders(response)
                    )
                } else if (response?.statusCode == 200) {
                    // Every 200 records the Date header as lastServerTime, which becomes null when
                    // the header is absent. A non-empty ETag is also stored for the next
                    // If-None-Match.
                    val headerExists = response?.headers?.containsKey("ETag")
                    val messageType = PreferencesManager(context)
                    messageType.lastServerTime = response?.headers?.get("Date")
                    if (headerExists == true) {
                        val eTag = response?.headers?.getValue("ETag") ?: ""
                        if (eTag.length > 0) {
                            messageType.eTag = response?.headers?.get("ETag")
                        }
                    }
                    // Uses StringRequest's own decoding, so the listener sees the body text.
                    return super.parseNetworkResponse(response)
                } else {
                    // Other statuses that reach here are decoded the same way without touching
                    // preferences.
                    return super.parseNetworkResponse(response)
                }
            }
        }

        // Makes one attempt with a 120-second timeout. With zero retries, the backoff multiplier
        // of 1f never applies.
        request.retryPolicy = DefaultRetryPolicy(
            120000,
            0, 1f
        )

        // With shouldCache set, Volley may store the reply in the queue's cache under its own
        // rules.
        request.setShouldCache(shouldCache)
        // The first call here builds the shared queue, so init must already have run.
        volley.add(request)
    }
}
