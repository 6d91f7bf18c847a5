package com.veltavo.adtech.sdk.telemetry

/** What the user did in an interaction event. */
enum class TelemetryAction { CLICK }
