package com.veltavo.adtech.sdk.telemetry.events

/**
 * Resolves to "com.ralranex.adtech.core.skipped", the same name the ad-break skipped event uses.
 */
data class LinearAdSkippedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("skipped")
