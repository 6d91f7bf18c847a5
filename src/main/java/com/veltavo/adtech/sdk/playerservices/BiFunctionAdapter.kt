package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.BiFunction

/**
 * Adapts Kotlin functional types to RxJava functional types.
 */
class BiFunctionAdapter(private val function: (Any, Any) -> Any) : BiFunction<Any, Any, Any> {
    /**
     * Forwards both arguments unchanged; whatever the Kotlin function throws propagates into the
     * RxJava chain.
     */
    override fun apply(t1: Any, t2: Any): Any = function(t1, t2)
}
