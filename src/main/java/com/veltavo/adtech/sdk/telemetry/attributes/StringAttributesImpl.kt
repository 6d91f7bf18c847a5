package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.StringAttributes

/**
 * Default implementation of [StringAttributes]: the URL a request went to.
 */
internal data class StringAttributesImpl(
    override val url: String,
) : StringAttributes
