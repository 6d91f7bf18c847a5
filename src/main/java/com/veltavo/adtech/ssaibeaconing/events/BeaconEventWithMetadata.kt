/*
 * Declares the same offset, beacon and eventInfo members as BeaconEventTiming, but acts as both a
 * chapter event source and a sink.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.core.modules.events.ChapterEventSource
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent

public interface BeaconEventWithMetadata : ChapterEventSource, ChapterEventSink {
    public val offset: Int
    public val beacon: BeaconEvent
    public val eventInfo: AdEvent
}
