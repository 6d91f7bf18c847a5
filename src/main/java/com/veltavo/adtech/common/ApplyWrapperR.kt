/*
 * Adapts an (Any?) -> Any? lambda into an RxJava Function by forwarding apply's argument.
 */
package com.veltavo.adtech.common

import io.reactivex.functions.Function

internal class ApplyWrapperR(
    private val function: (Any?) -> Any?,
) : Function<Any?, Any?> {
    override fun apply(
        t: Any,
    ): Any? = function(t)
}
