package com.veltavo.di

import com.veltavo.utils.lifecycle.ForegroundState
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Always hands back the ForegroundState object itself, so every resolution shares one instance.
 */
class LifecycleSingleton : Lambda<ForegroundState>(2), (Scope, discovery.koin.core.parameter.a) -> ForegroundState {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        ForegroundState

    companion object {
        val instance = LifecycleSingleton()
    }
}
