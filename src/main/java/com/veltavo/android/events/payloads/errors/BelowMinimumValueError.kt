package com.veltavo.android.events.payloads.errors

/**
 * Thrown by a payload setter given a value below its minimum.
 */
open class BelowMinimumValueError(message: String) : IllegalArgumentException(message)
