package com.mellatro.incomeapp.network

object APIConstantsBase {

    private const val BASEURL = "https://api.insurer.example"

    private const val CURRENT_OH_API_VERSION = "1"
    private const val CURRENT_IA_API_VERSION = "2"
    private const val CURRENT_OT_API_VERSION = "2"

    /**
     * Each service has its own version segment, e.g. OH_BASEURL ends in "/OH/v1/"; the trailing
     * slash lets relative paths be appended.
     */
    const val OH_BASEURL = "$BASEURL/OH/v$CURRENT_OH_API_VERSION/"
    const val IA_BASEURL = "$BASEURL/IA/v$CURRENT_IA_API_VERSION/"
    const val OT_BASEURL = "$BASEURL/OT/v$CURRENT_OT_API_VERSION/"

    internal fun getBaseURL(): String {
        return BASEURL
    }

    /**
     * With the JVM system property incomeapp.server set (e.g. http://127.0.0.1:8089), the scheme,
     * host and port of url are replaced by it; unset, url is returned as it is.
     */
    fun serverURL(url: String): String =
        System.getProperty("incomeapp.server")?.let { url.replaceFirst(Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*"), it.trimEnd('/')) } ?: url
}
