/*
 * Hands out the ForegroundState object itself instead of constructing anything. Every resolution
 * therefore yields that same single instance, whatever the scope or parameters.
 */
package com.veltavo.di

import com.veltavo.utils.lifecycle.ForegroundState
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class LifecycleSingleton : Lambda<ForegroundState>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> ForegroundState {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        ForegroundState

    companion object {
        val instance = LifecycleSingleton()
    }
}
