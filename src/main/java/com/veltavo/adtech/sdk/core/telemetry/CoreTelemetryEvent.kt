package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

sealed class CoreTelemetryEvent(
    name: String
) : TelemetryEvent {
    /**
     * Every event name gets the core prefix, so "x" is sent as "com.ralranex.adtech.core.x".
     */
    override val name = "com.ralranex.adtech.core.$name"
    private val module = "core"

    /**
     * The summary is always the module tag "core", whatever the event.
     */
    override val summary get() = module
}
