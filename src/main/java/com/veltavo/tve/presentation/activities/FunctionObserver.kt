/*
 * Adapts a Kotlin (T) -> Unit lambda to a lifecycle Observer, passing each onChanged value
 * straight to it.
 */
package com.veltavo.tve.presentation.activities

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; equality and hash follow the wrapped function.
class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Another object matches only if it is both an Observer and a FunctionAdapter whose delegate
     * equals this lambda, so a fresh wrapper around an already registered lambda is treated as the
     * same observer.
     */
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter)
            false
        else
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
