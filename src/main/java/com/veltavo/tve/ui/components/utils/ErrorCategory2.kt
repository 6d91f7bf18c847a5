package com.veltavo.tve.ui.components.utils

/** Error category sent with user-facing and playback errors. */
enum class ErrorCategory2(val value: String) {
    APIERROR("api error"),
    AUTHENTICATION("authentication"),
    CAT("cat"),
    CONCURRENTSTREAMLIMIT("concurrent stream limit"),
    GENERAL("general"),
    NETWORKCONNECTION("network connection"),
    PLAYBACK("playback")
}
