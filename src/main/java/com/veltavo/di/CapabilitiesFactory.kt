/*
 * Constructs DeviceCapabilities from the container's Android context and ignores any parameters
 * passed at resolution. The companion instance lets every registration reuse this one stateless
 * function.
 */
package com.veltavo.di

import com.veltavo.capabilities.DeviceCapabilities
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class CapabilitiesFactory : Lambda<DeviceCapabilities>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> DeviceCapabilities {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        DeviceCapabilities(scope.androidContext())

    companion object {
        val instance = CapabilitiesFactory()
    }
}
