package com.veltavo.player.ui.overlay.upnext

/**
 * Both override values are nullable. All three callbacks must be supplied.
 */
data class UpNextOverlayConfig(
    val id: String,
    val zOrderIndex: UInt,
    val policy: UpNextOverlayPolicy,
    val upNextOffsetToEndOverrideMs: Long?,
    val endCardTimeoutOverrideMs: Long?,
    val skipToNextCallback: OnSkipToNext,
    val endCardCloseCallback: OnEndCardClose,
    val endCardTimeoutCallback: OnEndCardTimeout
)
