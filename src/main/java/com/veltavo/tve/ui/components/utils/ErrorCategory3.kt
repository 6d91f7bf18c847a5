package com.veltavo.tve.ui.components.utils

/** Error type sent with the error payloads. */
enum class ErrorCategory3(val value: String) {
    APIERROR("api error"),
    GENERAL("general"),
    PLAYER("player")
}
