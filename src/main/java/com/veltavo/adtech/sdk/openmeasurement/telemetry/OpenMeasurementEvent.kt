/*
 * Base for OM telemetry events. Each subclass passes a short name that is appended to a fixed
 * prefix. All of them share the openMeasurement category and one combined attributes type.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

internal sealed class OpenMeasurementEvent(shortName: String) : LabeledEvent {
    /**
     * Merges named, playback and playhead attributes, so one object carries all three.
     */
    interface Attributes : NamedAttributes, PlaybackAttributes, PlayheadAttributes
    /**
     * For example, "adVerification" gives "com.ralranex.adtech.openMeasurement.adVerification".
     */
    override val name: String = "com.ralranex.adtech.openMeasurement.$shortName"
    override val category: String = "openMeasurement"
}
