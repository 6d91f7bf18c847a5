package com.veltavo.player.errors

import com.veltavo.player.common.models.ErrorClassification

/**
 * Collects the categories of an error, from the outermost (the engine or the resolver) inwards,
 * and the one detail that ends the chain: an error code or an HTTP status.
 *
 * The numeric form is the category digits followed by the detail number; the string form is the
 * category names joined by dots, followed by the detail text. For example, PIR then HTTP_RESPONSE
 * with status 503 gives 35503 and "pir.http-response.503".
 */
class ErrorClassificationBuilder {
    private val categories = mutableListOf<ErrorCategory>()
    private var detailNumeric: Int? = null
    private var detailText: String? = null

    fun addCategory(category: ErrorCategory): ErrorClassificationBuilder {
        categories.add(category)
        return this
    }

    fun setErrorCode(errorCode: ErrorCode): ErrorClassificationBuilder {
        detailNumeric = errorCode.code
        detailText = errorCode.value
        return this
    }

    fun setHttpStatus(status: Int, statusText: String): ErrorClassificationBuilder {
        detailNumeric = status
        detailText = statusText
        return this
    }

    fun build(): ErrorClassification {
        val numericText = categories.joinToString("") { it.code.toString() } + (detailNumeric?.toString() ?: "")
        val text = (categories.map { it.value } + listOfNotNull(detailText)).joinToString(".")
        return ErrorClassification(numericText.toIntOrNull() ?: 0, text)
    }

    enum class ErrorCategory(val code: Int, val value: String) {
        ENGINE(1, "engine"),
        PIR(3, "pir"),
        HTTP_REQUEST(4, "http-request"),
        HTTP_RESPONSE(5, "http-response"),
        DRM(6, "drm"),
        LICENSE(7, "license"),
        CERTIFICATE(8, "certificate"),
        MANIFEST(2, "manifest"),
        VIDEO(9, "video"),
        AUDIO(9, "audio"),
        TRACK(9, "track"),
        UNKNOWN(0, "unknown")
    }

    enum class ErrorCode(val code: Int, val value: String) {
        UNKNOWN(0, "unknown"),
        HTTP_REQUEST_CONNECTION_FAILURE(1, "connection-failure"),
        HTTP_REQUEST_ROUTING_FAILURE(2, "routing-failure"),
        HTTP_REQUEST_SOCKET_FAILURE(3, "socket-failure"),
        HTTP_REQUEST_PROTOCOL_FAILURE(4, "protocol-failure"),
        HTTP_REQUEST_DNS_FAILURE(5, "dns-failure"),
        HTTP_REQUEST_SSL_FAILURE(6, "ssl-failure"),
        HTTP_REQUEST_MALFORMED_URL(7, "malformed-url"),
        HTTP_RESPONSE_TIMED_OUT(8, "timed-out"),
        HTTP_RESPONSE_INVALID_STATUS(9, "invalid-status"),
        HTTP_RESPONSE_INVALID_CONTENT_TYPE(10, "invalid-content-type"),
        DRM_LICENSE_DEVICE_REVOKED(11, "device-revoked")
    }

    /**
     * Classifications that do not go through the builder: the offline preset and a resolver error
     * known by its mapped code and the API's own error code.
     */
    object ErrorClassificationFactory {
        private const val DEVICE_OFFLINE = 39998

        fun createPresetClassification(): ErrorClassification =
            ErrorClassification(DEVICE_OFFLINE, "${ErrorCategory.PIR.value}.offline")

        fun createClassification(errorCode: Int, apiErrorCode: String): ErrorClassification =
            ErrorClassification(errorCode, "${ErrorCategory.PIR.value}.$apiErrorCode")
    }
}
