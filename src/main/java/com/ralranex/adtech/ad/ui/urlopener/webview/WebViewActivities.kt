package com.ralranex.adtech.ad.ui.urlopener.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralranex.adtech.ad.ui.urlopener.findColor

/**
 * Shows an ad's external page in a WebView where no Custom Tabs browser can open it. The URL and
 * the colours come from the intent WebViewIntent builds; without a URL the activity closes.
 */
open class WebViewActivity : Activity() {
    protected lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webViewIntent = WebViewIntent()
        val url = webViewIntent.getUrl(this)
        if (url == null) {
            finish()
            return
        }
        webViewIntent.getConfig(this)?.let { config ->
            findColor(config.externalPageNavigationBarColor)?.let { window.navigationBarColor = it }
        }
        webView = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(webView)
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back goes through the page's own history first.
        if (::webView.isInitialized && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }
}

/** The TV variant: the page takes the D-pad focus as soon as it is shown. */
class TvWebViewActivity : WebViewActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isFinishing) webView.requestFocus()
    }
}
