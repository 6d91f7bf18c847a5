package com.veltavo.tve.ui.components.utils

/** Category of an error, as the error payloads name it. */
enum class ErrorCategory(val value: String) {
    CAT("cat"),
    CLIENT_ERROR("client error"),
    GENERAL("general"),
    INVALID_PLATFORM_ERROR("invalid platform error"),
    NETWORK_ERROR("network error"),
    SERVER_ERROR("server error"),
    UNEXPECTED_HTTP_ERROR("unexpected http error"),
    UN_AUTHENTICATED_ERROR("unauthenticated error")
}
