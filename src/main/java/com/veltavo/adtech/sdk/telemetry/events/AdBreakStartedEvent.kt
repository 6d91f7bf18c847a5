package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.started" through the base-class prefix.
 */
data class AdBreakStartedEvent(
    override val attributes: AdBreakBaseEvent.AdBreakEventAttributes,
) : AdBreakBaseEvent("started")
