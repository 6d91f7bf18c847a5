package com.veltavo.adtech.sdk.playerservices

import io.reactivex.functions.Predicate

/**
 * Adapts Kotlin functional types to RxJava functional types.
 */
class PredicateAdapter(private val function: (Any) -> Any) : Predicate<Any> {
    /**
     * The cast throws if the function returns a non-Boolean, failing the stream instead of
     * filtering.
     */
    override fun test(t: Any): Boolean = function(t) as Boolean
}
