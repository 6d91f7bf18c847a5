/*
 * Groups a playable with a primary and a fallback playback response, each of which may be null.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.player.common.models.Playable

data class PlaybackInfoTimelines(
    val playable: Playable?,
    val primaryTimeline: PlaybackResponse?,
    val fallbackTimeline: PlaybackResponse?,
)
