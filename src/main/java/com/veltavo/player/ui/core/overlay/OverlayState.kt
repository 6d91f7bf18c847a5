/*
 * Plain holder of a show flag, a set of blocked playback APIs and string keys.
 */
package com.veltavo.player.ui.core.overlay

import com.veltavo.player.ui.common.PlaybackApi

internal class OverlayState(
    val canBeShown: Boolean,
    val prohibitedPlaybackApis: Set<PlaybackApi>,
    val overlaysToBeHidden: Set<String>
)
