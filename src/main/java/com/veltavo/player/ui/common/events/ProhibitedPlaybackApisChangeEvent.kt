/*
 * UI event carrying the full set of playback APIs now prohibited; equality compares the sets.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.ui.common.PlaybackApi

data class ProhibitedPlaybackApisChangeEvent(
    val prohibitedPlaybackApis: Set<PlaybackApi>
) : UiEvent()
