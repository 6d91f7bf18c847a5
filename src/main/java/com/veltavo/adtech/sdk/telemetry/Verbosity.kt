package com.veltavo.adtech.sdk.telemetry

/** How much of each attribute set the printer writes: Minimal keeps to ids and positions. */
enum class Verbosity { Minimal, Verbose }
