@file:JvmName("BoundaryResolver")

package com.veltavo.adtech.common

/** Returns the wrapped value, or null when the optional is empty. */
fun <T> Optional<T>.unwrap(): T? =
    when (this) {
        is Optional.OptionalValue -> value
        // Empty is a single object, so it is matched by value, and the when stays exhaustive over
        // the sealed class.
        Optional.Empty -> null
    }

/** Wraps a nullable value into an [Optional]; null becomes [Optional.Empty]. */
fun <T> wrap(value: T?): Optional<T> = if (value == null) Optional.Empty else Optional.OptionalValue(value)

/**
 * Wraps this value, or Empty for null.
 */
fun <T> T?.toOptional(): Optional<T> = wrap(this)
