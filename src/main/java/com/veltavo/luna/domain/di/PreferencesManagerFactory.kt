package com.veltavo.luna.domain.di

import com.veltavo.luna.utils.DeviceInfoProvider
import com.veltavo.luna.utils.Preferences
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Builds the DeviceInfoProvider from scope state; needs an Android context registered with Koin,
 * or androidContext() throws.
 */
object PreferencesManagerFactory : (scope: Scope, parametersHolder: org.koin.core.parameter.a) -> DeviceInfoProvider {
    override fun invoke(scope: Scope, parametersHolder: org.koin.core.parameter.a): DeviceInfoProvider {
        val preferences = scope.get<Preferences>()
        return DeviceInfoProvider(
            context = scope.androidContext(),
            preferences = preferences
        )
    }
}
