/*
 * Creates a device info provider for Koin, handing it the Android context registered with the
 * container.
 */
package com.veltavo.luna.domain.di

import com.veltavo.luna.infrastructure.DeviceInfoProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

object PreferencesManagerFactory : (Scope, org.koin.core.parameter.ParametersHolder) -> DeviceInfoProvider {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.ParametersHolder): DeviceInfoProvider {
        // androidContext() fails if no Android context was registered when Koin was started.
        return DeviceInfoProvider(
            context = scope.androidContext()
        )
    }
}
