package com.ralranex.adtech.ad.ui.urlopener

sealed class UrlOpenResult {
    /**
     * Also returned when the WebView fallback was used.
     */
    object SuccessResult: UrlOpenResult()
    data class Error(val error: Exception): UrlOpenResult()
}
