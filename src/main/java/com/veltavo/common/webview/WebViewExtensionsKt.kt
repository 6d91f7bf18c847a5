/*
 * Loads an HTML string into a WebView as UTF-8, using the app resource base URL so relative
 * references resolve there.
 */
package com.veltavo.common.webview

import android.webkit.WebView
import kotlin.text.Charsets

fun WebView.loadHtml(html: String) {
    loadDataWithBaseURL(
        "file:///android_res/",
        html,
        "text/html",
        Charsets.UTF_8.name(),
        null
    )
}
