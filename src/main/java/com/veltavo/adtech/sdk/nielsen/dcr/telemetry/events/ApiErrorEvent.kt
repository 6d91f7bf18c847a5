package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.veltavo.adtech.sdk.telemetry.LabeledEvent

/**
 * Event sent for an API error during an ad; its attributes also carry ad data.
 */
class ApiErrorEvent(
    private val attributes: NielsenDcrAttributes,
    private val message: String,
) : LabeledEvent {
    /**
     * The name is shared with ContentApiErrorEvent, so consumers tell the two apart only by their
     * attributes.
     */
    private val name = "com.adtech.nielsendcr.apierror"
    private val source = "nielsendcr"

    override val summary: String
        get() = source

    override fun getAttributes(): NielsenDcrAttributes {
        return attributes
    }

    override fun getMessage(): String {
        return message
    }

    override fun getName(): String {
        return name
    }

    interface ApiErrorAttributes : NielsenDcrAttributes, AdTelemetry
}
