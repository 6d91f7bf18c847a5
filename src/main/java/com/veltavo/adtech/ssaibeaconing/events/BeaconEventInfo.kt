/*
 * Declares a chapter event source that pairs an ad-break beacon with its AdBreakEvent tracking
 * info.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSource
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon

public interface BeaconEventInfo: ChapterEventSource {
    public val beacon: AdBreakBeacon
    public val trackingInfo: AdBreakEvent
}
