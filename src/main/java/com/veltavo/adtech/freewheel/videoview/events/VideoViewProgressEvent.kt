/*
 * Chapter event source carrying a VideoView beacon URL and the progress event that produced it.
 */
package com.veltavo.adtech.freewheel.videoview.events

import com.veltavo.adtech.core.modules.events.ChapterEventSource
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl

interface VideoViewProgressEvent : ChapterEventSource {
    val beacon: BeaconUrl
    val progressEvent: PlayerEvent.ProgressEvent
}
