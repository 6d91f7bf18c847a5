package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.Function

/**
 * Adapts Kotlin functional types to RxJava functional types.
 */
class FunctionAdapter2(private val function: (Any) -> Any) : Function<Any, Any> {
    /**
     * Forwards the argument unchanged; exceptions from the Kotlin function surface as RxJava
     * errors.
     */
    override fun apply(t: Any): Any = function(t)
}
