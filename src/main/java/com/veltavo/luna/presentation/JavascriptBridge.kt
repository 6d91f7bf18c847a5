/*
 * Exposes four methods to page script through @JavascriptInterface and forwards each to the
 * ArkoseCallback after logging it. WebView calls these on a background thread, not the main
 * thread.
 */
package com.veltavo.luna.presentation

import android.webkit.JavascriptInterface
import timber.log.Timber

class JavascriptBridge(private val handler: ArkoseCallback) {
    @JavascriptInterface
    fun completedWithSuccess(token: String) {
        Timber.d("completedWithSuccess")
        handler.onSuccess(token)
    }

    @JavascriptInterface
    fun completedWithError(errorType: String) {
        Timber.d("completedWithError")
        handler.onError(errorType)
    }

    /**
     * The hint argument is not passed on to the callback.
     */
    @JavascriptInterface
    fun onSetTokenRequired(hint: String) {
        Timber.d("onSetTokenRequired")
        handler.onSetTokenRequired()
    }

    @JavascriptInterface
    fun onRedirect(linkId: String) {
        Timber.d("onRedirect $linkId")
        handler.onRedirect(linkId)
    }
}
