/*
 * Builds a CapabilitiesManager from the Android context and a DeviceCapabilities resolved from the
 * same scope. A DeviceCapabilities definition, such as the one CapabilitiesFactory builds, must be
 * reachable from that scope, or resolution fails here.
 */
package com.veltavo.di

import com.veltavo.capabilities.CapabilitiesManager
import com.veltavo.capabilities.DeviceCapabilities
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class DependentCapabilitiesFactory : Lambda<CapabilitiesManager>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> CapabilitiesManager {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        CapabilitiesManager(scope.androidContext(), scope.get<DeviceCapabilities>())

    companion object {
        val instance = DependentCapabilitiesFactory()
    }
}
