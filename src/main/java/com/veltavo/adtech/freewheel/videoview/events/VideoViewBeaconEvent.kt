/*
 * Chapter event sink carrying a VideoView beacon URL and the progress event it came from.
 */
package com.veltavo.adtech.freewheel.videoview.events

import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl

interface VideoViewBeaconEvent : ChapterEventSink {
    val beacon: BeaconUrl
    val progressEvent: PlayerEvent.ProgressEvent
}
