package com.veltavo.adtech.sdk.telemetry.events

/**
 * Resolves to "com.ralranex.adtech.core.started", the same name the ad-break started event uses.
 */
data class LinearAdStartedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("started")
