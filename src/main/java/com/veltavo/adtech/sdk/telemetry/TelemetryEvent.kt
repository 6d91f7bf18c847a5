package com.veltavo.adtech.sdk.telemetry

/**
 * An event carries a name and a summary on top of its optional attributes and message.
 */
interface TelemetryEvent : Describable {
    val name: String

    val summary: String get() = category
    val category: String get() = name

    /** Where the event comes from; by default its summary. */
    val source: String get() = summary
}
