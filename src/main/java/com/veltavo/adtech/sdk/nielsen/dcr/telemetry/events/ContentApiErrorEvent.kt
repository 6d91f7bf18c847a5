package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.telemetry.LabeledEvent

/**
 * Event sent for an API error outside an ad, so it carries no ad attributes.
 */
class ContentApiErrorEvent(
    private val attributes: ContentErrorAttributes,
    private val message: String,
) : LabeledEvent {
    /**
     * Same name as ApiErrorEvent; only the attribute type differs.
     */
    private val name = "com.adtech.nielsendcr.apierror"
    private val source = "nielsendcr"

    override val summary: String
        get() = source

    override fun getAttributes(): ContentErrorAttributes {
        return attributes
    }

    override fun getMessage(): String {
        return message
    }

    override fun getName(): String {
        return name
    }

    interface ContentErrorAttributes : NielsenDcrAttributes
}
