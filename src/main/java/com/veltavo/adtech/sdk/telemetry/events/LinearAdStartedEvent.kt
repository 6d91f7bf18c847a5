package com.veltavo.adtech.sdk.telemetry.events

/**
 * Resolves to "com.ralranex.adtech.core.linearAd.started", apart from the ad-break started event.
 */
data class LinearAdStartedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("started")
