package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction

/** RxJava BiFunction<A, B, B> (second value wins). */
internal class SecondValueCombiner<A : Any, B : Any> : BiFunction<A, B, B> {
    /**
     * The first value is discarded; only t2 reaches downstream.
     */
    override fun apply(
        t1: A,
        t2: B,
    ): B = t2
}
