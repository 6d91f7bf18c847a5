package com.veltavo.player.ui.overlay.upnext

/**
 * Both override values are nullable. All three callbacks must be supplied.
 */
data class UpNextOverlayConfig(
    val id: String,
    val zOrderIndex: Int,
    val policy: UpNextOverlayPolicy,
    val upNextOffsetToEndOverrideMs: Long?,
    val endCardTimeoutOverrideMs: Long?,
    val skipToNextCallback: OnSkipToNext,
    val endCardCloseCallback: OnEndCardClose,
    val endCardTimeoutCallback: OnEndCardTimeout
)

/** Called when the viewer chooses to play the next item from the end card. */
typealias OnSkipToNext = () -> Unit

/** Called when the viewer closes the end card. */
typealias OnEndCardClose = () -> Unit

/** Called when the end card countdown runs out. */
typealias OnEndCardTimeout = () -> Unit
