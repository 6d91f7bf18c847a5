/*
 * Describes a telemetry event in the "ad.ui" category. Category, name and summary are the same for
 * every instance, so equality, hashing and text depend only on message and attributes.
 */
package com.veltavo.adtech.sdk.ad.ui.telemetry.events

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

public class AdUISdkEvent(
    override val message: String?,
    override val attributes: AdUISdkEventAttributes
) : TelemetryEvent {
    override val category: String = "ad.ui"

    /**
     * The name is built from category, so the summary and name stay in step; e.g. the name reads
     * "com.ralranex.adtech.ad.ui.SdkInteraction".
     */
    override val name: String = "com.ralranex.adtech.$category.SdkInteraction"

    override val summary: String
        get() = category

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUISdkEvent) return false

        // Two events match when their messages (null equals null) and their attributes both
        // compare equal.
        if (message != other.message) return false
        if (attributes != other.attributes) return false

        return true
    }

    override fun hashCode(): Int {
        // A null message contributes 0, so the hash is then just attributes.hashCode().
        var result = message?.hashCode() ?: 0
        result = 31 * result + attributes.hashCode()
        return result
    }

    override fun toString(): String =
        "AdUISdkEvent(message=$message, attributes=$attributes)"
}
