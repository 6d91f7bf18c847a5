/*
 * Creates a fresh Handler on the main Looper, so work posted through it runs on the UI thread no
 * matter which thread resolved it.
 */
package com.veltavo.di

import android.os.Handler
import android.os.Looper
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class MainHandlerFactory : Lambda<Handler>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> Handler {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerFactory()
    }
}
