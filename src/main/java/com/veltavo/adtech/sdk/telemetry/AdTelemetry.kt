package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.VastAdData

/** The VAST ad an event is about. */
interface AdTelemetry : Attributes {
    val ad: VastAdData
}
