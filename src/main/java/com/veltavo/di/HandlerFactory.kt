/*
 * Creates a Handler with the no-argument constructor, which binds to the calling thread's Looper
 * and throws if that thread has none.
 */
package com.veltavo.di

import android.os.Handler
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class HandlerFactory : Lambda<Handler>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> Handler {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        Handler()

    companion object {
        val instance = HandlerFactory()
    }
}
