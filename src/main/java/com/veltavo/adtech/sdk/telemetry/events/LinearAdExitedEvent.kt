package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.linearAd.exited" through the base-class prefix.
 */
data class LinearAdExitedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("exited")
