package com.veltavo.di

import com.veltavo.capabilities.DeviceCapabilities
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Koin definition lambda building DeviceCapabilities from the Android context; the parameter
 * holder is ignored, so callers need pass nothing.
 */
class CapabilitiesFactory : Lambda<DeviceCapabilities>(2), (Scope, discovery.koin.core.parameter.a) -> DeviceCapabilities {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        DeviceCapabilities(scope.androidContext())

    companion object {
        val instance = CapabilitiesFactory()
    }
}
