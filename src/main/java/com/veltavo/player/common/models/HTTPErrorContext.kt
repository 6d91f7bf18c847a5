package com.veltavo.player.common.models

/**
 * Context of an HTTP error.
 *
 * @property statusCode
 * @property url
 */
data class HTTPErrorContext(
    val statusCode: Int,
    val url: String,
    private val httpResponseBody: String? = null
) {
    /**
     * Computed on each read, so the stored raw body stays whole while callers only see the
     * truncated copy.
     */
    val responseBody: String?
        get() = getResponseBody(httpResponseBody)

    // Truncates the body to at most MAX_ERROR_DETAILS_VALUE_LEN + 1 characters
    private fun getResponseBody(httpResponseBody: String?): String? {
        return if (httpResponseBody != null && httpResponseBody.length > MAX_ERROR_DETAILS_VALUE_LEN + 1) {
            // With the limit at 1024, a 2000-character body comes back as its first 1025
            // characters; a shorter or null body is returned unchanged.
            httpResponseBody.substring(0, MAX_ERROR_DETAILS_VALUE_LEN + 1)
        } else {
            httpResponseBody
        }
    }

    companion object {
        const val MAX_ERROR_DETAILS_VALUE_LEN = 1024
    }
}
