/*
 * Defines the content API error event. It reuses the ad event's name and source, so the two events
 * differ only in their attribute type.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.LabeledEvent

class ContentApiErrorEvent(
    override val attributes: ContentErrorAttributes,
    override val message: String,
) : LabeledEvent {
    override val name = "com.adtech.nielsendcr.apierror"
    override val source = "nielsendcr"

    override val summary: String
        get() = source

    interface ContentErrorAttributes : NielsenDcrAttributes
}
