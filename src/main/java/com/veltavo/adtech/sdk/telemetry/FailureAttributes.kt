package com.veltavo.adtech.sdk.telemetry

import kotlin.stackTraceToString

/**
 * HTTP failure attributes; result is narrowed so only failure outcomes fit here.
 */
interface FailureAttributes : ResponseAttributes, NamedAttributes {
    override val result: ResponseAttributes.HttpResult.FailureResult

    // Only network errors carry a throwable whose stack trace can be reported
    override val label: String?
        get() = when (val result = result) {
            is ResponseAttributes.HttpResult.NetworkError -> result.throwable?.stackTraceToString()
            else -> null
        }
}
