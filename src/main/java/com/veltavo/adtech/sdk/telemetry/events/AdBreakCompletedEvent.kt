package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.completed" through the base-class prefix.
 */
data class AdBreakCompletedEvent(
    override val attributes: AdBreakBaseEvent.AdBreakEventAttributes,
) : AdBreakBaseEvent("completed")
