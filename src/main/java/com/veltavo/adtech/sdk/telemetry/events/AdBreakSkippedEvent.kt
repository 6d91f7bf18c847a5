package com.veltavo.adtech.sdk.telemetry.events

/**
 * Full name resolves to "com.ralranex.adtech.core.skipped" through the base-class prefix.
 */
data class AdBreakSkippedEvent(
    override val attributes: AdBreakBaseEvent.AdBreakEventAttributes,
) : AdBreakBaseEvent("skipped")
