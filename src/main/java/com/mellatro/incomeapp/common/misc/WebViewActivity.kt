/*
 * Shows one web page in a WebView. The address comes from the "WebViewURL" extra or, when the
 * activity is launched with a data URI, from that URI moved to https. Every navigation passes
 * through toHandleUrl, which reroutes PDFs and phone links. A load error on the main frame
 * replaces the page with a bundled failure page.
 */
package com.mellatro.incomeapp.common.misc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.mellatro.incomeapp.R
import com.mellatro.incomeapp.common.BaseActivity
import kotlinx.android.synthetic.main.activity_common_web_view.*

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * This intent carries no extra, so without a data URI the page address stays null.
         */
        fun getIntent(context: Context): Intent =
                Intent(context, WebViewActivity::class.java)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_common_web_view)
        super.onCreate(savedInstanceState)
        var mWebViewUrl = intent.getStringExtra("WebViewURL")
        val data = intent.data
        if (data != null) {
            val scheme = data.scheme
            // A deep link opens the same address over https
            if (scheme.isNullOrBlank().not())
                mWebViewUrl = data.toString().replaceFirst(scheme!!, "https")
        }
        webView.webViewClient = object : WebViewClient() {
            // Both overloads share toHandleUrl, and returning true stops the WebView loading the
            // address itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return toHandleUrl(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                return toHandleUrl(view, request.url.toString())
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                webView.clearCache(true)
                webView.loadUrl("file:///android_res/raw/internet_failure.html")
            }

            override fun onReceivedError(view: WebView?, req: WebResourceRequest, rerr: WebResourceError) {
                // Errors on sub-resources such as images are ignored; only main-frame failures
                // show the failure page.
                if (req.isForMainFrame)
                    onReceivedError(view, rerr.errorCode, rerr.description.toString(), req.url.toString())
            }

            override fun onPageFinished(view: WebView?, url: String) {
            }
        }
        val settings = webView.settings
        settings.javaScriptEnabled = true
        webView.loadUrl(mWebViewUrl)
    }

    // PDFs open in an online viewer, phone links in the dialer
    private fun toHandleUrl(view: WebView?, url: String?): Boolean {
        // The check is case-sensitive, so a .PDF address loads normally, and the address is
        // appended unchanged to the viewer query.
        if (url!!.endsWith(".pdf")) {
            view?.clearCache(true)
            view?.loadUrl("https://docs.google.com/viewer?url=" + url)
            return true
        } else if (url.startsWith("tel:") || url.startsWith("TEL:")) {
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
            return true
        }
        // Any other address is left for the WebView to load.
        return false
    }

    override fun setMessageViewViewGroup() {
        viewGroup = parentLayout
    }
}

/**
 * The online-claims page opens in the same web view.
 */
typealias ClaimsWebViewActivity = WebViewActivity
