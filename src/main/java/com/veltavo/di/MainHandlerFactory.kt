package com.veltavo.di

import android.os.Handler
import android.os.Looper
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Bound to the main Looper, so posted work runs on the UI thread whatever thread resolves it.
 */
class MainHandlerFactory : Lambda<Handler>(2), (Scope, discovery.koin.core.parameter.a) -> Handler {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        Handler(Looper.getMainLooper())

    companion object {
        val instance = MainHandlerFactory()
    }
}
