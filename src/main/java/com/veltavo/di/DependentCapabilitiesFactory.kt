package com.veltavo.di

import com.veltavo.capabilities.CapabilitiesManager
import com.veltavo.capabilities.DeviceCapabilities
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Needs DeviceCapabilities to be registered in this scope or its parents, otherwise resolving
 * CapabilitiesManager fails at the get call.
 */
class DependentCapabilitiesFactory : Lambda<CapabilitiesManager>(2), (Scope, discovery.koin.core.parameter.a) -> CapabilitiesManager {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        CapabilitiesManager(scope.androidContext(), scope.get<DeviceCapabilities>())

    companion object {
        val instance = DependentCapabilitiesFactory()
    }
}
