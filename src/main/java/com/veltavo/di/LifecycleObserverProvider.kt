/*
 * Gives Koin the LifecycleObserverRegistry object itself rather than a new instance, so every
 * resolution yields the same registry that the controller factories add observers to.
 */
package com.veltavo.di

import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LifecycleObserverProvider : (Scope, ParametersHolder) -> LifecycleObserverRegistry {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LifecycleObserverRegistry {
        return LifecycleObserverRegistry
    }
}
