package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.ResponseAttributes

/**
 * ### HttpResultAttributesImpl
 *
 * Default implementation of [ResponseAttributes].
 *
 * @property url     See [ResponseAttributes.url]
 * @property result  See [ResponseAttributes.result]
 */
internal data class HttpResultAttributesImpl(
    override val url: String,
    override val result: ResponseAttributes.HttpResult
) : ResponseAttributes
