/*
 * Declares the same beacon and trackingInfo pair as BeaconEventInfo, but as a chapter event sink
 * rather than a source.
 */
package com.veltavo.adtech.ssaibeaconing.events

import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.ChapterEventSink
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon

public interface BeaconTrackingInfo : ChapterEventSink {
    public val beacon: AdBreakBeacon
    public val trackingInfo: AdBreakEvent
}
