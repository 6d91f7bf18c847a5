package com.veltavo.adtech.sdk.telemetry.events

/**
 * Resolves to "com.ralranex.adtech.core.linearAd.skipped", apart from the ad-break skipped event.
 */
data class LinearAdSkippedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("skipped")
