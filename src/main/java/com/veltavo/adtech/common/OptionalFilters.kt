package com.veltavo.adtech.common

import io.reactivex.Observable

/**
 * Keeps the present values of a stream of optionals, unwrapped; empty ones are dropped.
 */
fun <T> Observable<Optional<T>>.filterNotNull(): Observable<T> =
    ofType(Optional.OptionalValue::class.java).map {
        @Suppress("UNCHECKED_CAST")
        (it as Optional.OptionalValue<T>).value
    }
