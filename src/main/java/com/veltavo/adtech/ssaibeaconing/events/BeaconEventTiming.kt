/*
 * Declares a chapter event sink that ties a BeaconEvent and its AdEvent to an integer offset.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent

public interface BeaconEventTiming : ChapterEventSink {
    public val offset: Int
    public val beacon: BeaconEvent
    public val eventInfo: AdEvent
}
