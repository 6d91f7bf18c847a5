package com.ralranex.player.sonic.pir.model.response

/**
 * The error a playback-info response carries instead of streams: what failed (HTTP, network or
 * unexpected), the HTTP status, the requested URL, the endpoint's error code when it sent a known
 * one, and the response body.
 */
class ErrorResponse(
    val errorMessage: String? = null,
    val httpErrorCode: Int = 0,
    val url: String? = null,
    val timestamp: Long = 0,
    val errorType: ErrorType = ErrorType.UNEXPECTED,
    val error: String? = null
) : Exception(errorMessage) {

    var errorCode: ErrorCode? = null

    enum class ErrorType {
        HTTP,
        NETWORK,
        UNEXPECTED
    }
}
