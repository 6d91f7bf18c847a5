package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.completed", the same string the ad-break completed
 * event uses.
 */
data class LinearAdCompletedEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("completed")
