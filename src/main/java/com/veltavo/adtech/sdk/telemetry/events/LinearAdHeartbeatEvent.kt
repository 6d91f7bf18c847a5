/*
 * Reports linear-ad heartbeats as "com.ralranex.adtech.core.linearAd.progressed", not "heartbeat".
 */
package com.veltavo.adtech.sdk.telemetry.events

data class LinearAdHeartbeatEvent(
    override val attributes: LinearAdBaseEvent.LinearAdEventAttributes,
) : LinearAdBaseEvent("progressed")
