package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.ralranex.adtech.common.VastAdData

/**
 * The default implementation of [AdTelemetry].
 */
internal data class AdAttributesImpl(override val ad: VastAdData) : AdTelemetry
