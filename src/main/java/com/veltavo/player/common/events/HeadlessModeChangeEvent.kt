package com.veltavo.player.common.events

/**
 * @property isEnabled Whether headless mode is enabled.
 * @property permittedOverlayIds Overlay ids that are permitted to be displayed while headless mode is enabled.
 */
data class HeadlessModeChangeEvent(
    var isEnabled: Boolean,
    var permittedOverlayIds: List<String>
) : PlaybackEvent()
