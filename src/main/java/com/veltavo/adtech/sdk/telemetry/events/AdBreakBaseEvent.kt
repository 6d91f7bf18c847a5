/*
 * Ad-break events share this base: each subclass passes a short name, the base adds the shared
 * core prefix, and the category is always "core".
 */
package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

sealed class AdBreakBaseEvent(shortName: String) : TelemetryEvent {
    /**
     * For example, shortName "started" gives "com.ralranex.adtech.core.started".
     */
    override val name: String = "com.ralranex.adtech.core.$shortName"
    override val category: String = "core"

    /**
     * Break kind plus playhead and playback data.
     */
    interface AdBreakEventAttributes : AdBreakKind, PlayheadAttributes, PlaybackAttributes
}
