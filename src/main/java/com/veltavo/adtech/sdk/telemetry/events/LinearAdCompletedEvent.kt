package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.linearAd.completed", apart from the ad-break
 * completed event.
 */
data class LinearAdCompletedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("completed")
