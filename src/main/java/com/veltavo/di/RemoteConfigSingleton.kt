package com.veltavo.di

import com.veltavo.remoteconfig.FirebaseManager
import discovery.koin.android.ext.koin.androidApplication
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Uses the Application rather than a plain Context, so the scope must have been started with
 * androidApplication available.
 */
class RemoteConfigSingleton : Lambda<FirebaseManager>(2), (Scope, discovery.koin.core.parameter.a) -> FirebaseManager {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        FirebaseManager(scope.androidApplication())

    companion object {
        val instance = RemoteConfigSingleton()
    }
}
