package com.veltavo.di

import android.os.Handler
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * No-argument Handler binds to the calling thread's Looper, so resolving it needs a thread with a
 * Looper.
 */
class HandlerFactory : Lambda<Handler>(2), (Scope, discovery.koin.core.parameter.a) -> Handler {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        Handler()

    companion object {
        val instance = HandlerFactory()
    }
}
