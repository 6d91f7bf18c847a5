package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.linearAd.paused" through the base-class prefix.
 */
data class LinearAdPausedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("paused")
