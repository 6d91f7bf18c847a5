/*
 * Creates a FirebaseManager from the Application registered with the container.
 * androidApplication() requires the registered context to be an Application and fails otherwise.
 */
package com.veltavo.di

import com.veltavo.remoteconfig.FirebaseManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class RemoteConfigSingleton : Lambda<FirebaseManager>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> FirebaseManager {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        FirebaseManager(scope.androidApplication())

    companion object {
        val instance = RemoteConfigSingleton()
    }
}
