package com.veltavo.adtech.common

import io.reactivex.functions.BiFunction

/** RxJava BiFunction<A, B, Pair<A, B>> that combines both values into a pair. */
internal class PairCombiner<A : Any, B : Any> : BiFunction<A, B, Pair<A, B>> {
    /**
     * Argument order is kept, so the first source's value becomes Pair.first.
     */
    override fun apply(
        t1: A,
        t2: B,
    ): Pair<A, B> = Pair(t1, t2)
}
