/*
 * Checks internet reachability off the main thread and hands a Boolean to a callback. Building an
 * instance starts the task at once. The background step first asks ConnectivityManager whether an
 * active network exists, then opens a TCP socket to an address from APIConstantsBase.serverURL. If
 * that throws an IOException, it falls back to an HTTP connection to the base URL. A null context,
 * no network or a failed probe all give false, and onPostExecute passes the result to the
 * Consumer.
 */
package com.mellatro.incomeapp.common.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import com.mellatro.incomeapp.network.APIConstantsBase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.URL

class InternetCheck(private val mConsumer: Consumer, private val context: Context?) : AsyncTask<Void?, Void?, Boolean?>() {

    init {
        // Starting in init means callers never call execute themselves; AsyncTask throws
        // IllegalStateException if the same instance is executed twice.
        execute()
    }

    override fun doInBackground(vararg voids: Void?): Boolean {
        // This one timeout in milliseconds bounds both the socket connect and the HTTP connect in
        // the fallback.
        val timeoutMs = 1500
        return try {
            //Connecting to Internet with Port:Domain address
            if (isInternetAvailable()) {
                val sock = Socket()
                try {
                    val sockaddr: SocketAddress = URL(APIConstantsBase.serverURL("http://8.8.8.8:53")).run { InetSocketAddress(host, if (port < 0) defaultPort else port) }
                    sock.connect(sockaddr, timeoutMs)
                } finally {
                    // Closed in finally, so success means only that the connect completed; no data
                    // is exchanged.
                    sock.close()
                }
                true
            } else {
                false
            }
        } catch (e: IOException) {
            // Any IOException from the socket path, including a connect timeout, leads to the HTTP
            // probe after re-checking the network.
            e.printStackTrace()
            try {
                return if (isInternetAvailable()) {
                    try {
                        val connection = URL(APIConstantsBase.serverURL(APIConstantsBase.getBaseURL())).openConnection() as HttpURLConnection
                        // Only the connect step is attempted and no response is read, so an opened
                        // connection counts as reachable.
                        connection.setRequestProperty("Connection", "close")
                        connection.connectTimeout = timeoutMs
                        try {
                            connection.connect()
                        } finally {
                            connection.disconnect()
                        }
                        true
                    } catch (e1: Exception) {
                        // Any exception here, not only IOException, yields false.
                        e1.printStackTrace()
                        false
                    }
                } else {
                    false
                }
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }

    override fun onPostExecute(internet: Boolean?) {
        // Runs on the main thread; doInBackground never returns null.
        mConsumer.accept(internet)
    }

    private fun isInternetAvailable(): Boolean {
        // Without a context both probes are skipped and the result is false.
        context ?: return false
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false

        // On API 29 and up, only Wi-Fi, cellular or Ethernet transports count, so any other
        // transport yields false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            connectivityManager.activeNetwork?.let {
                return connectivityManager.getNetworkCapabilities(it)?.let { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } ?: false
            }
            return false
        } else {
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // Older APIs count a network that is still connecting as available.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    fun interface Consumer {
        fun accept(internet: Boolean?)
    }
}
