package com.veltavo.adtech.common

/**
 * Optional value that is either present ([OptionalValue]) or absent ([Empty]).
 */
sealed class Optional<out T> {
    /** Present optional carrying a value. */
    class OptionalValue<T> internal constructor(
        /** Stored value. */
        val value: T,
    ) : Optional<T>()

    /** Value-free optional. */
    data object Empty : Optional<Nothing>()

}
