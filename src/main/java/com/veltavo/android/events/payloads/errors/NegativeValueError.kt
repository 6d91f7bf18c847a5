package com.veltavo.android.events.payloads.errors

/**
 * Thrown by a payload setter given a value below zero.
 */
class NegativeValueError(message: String) : BelowMinimumValueError(message)
