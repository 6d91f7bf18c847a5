/*
 * Creates a ConnectivityMonitor around the Android context registered with the container.
 * androidContext() fails if no context was registered when the container started, and the
 * parameters are unused.
 */
package com.veltavo.di

import com.veltavo.utils.connectivity.ConnectivityMonitor
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class ConnectivityFactory : Lambda<ConnectivityMonitor>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> ConnectivityMonitor {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        ConnectivityMonitor(scope.androidContext())

    companion object {
        val instance = ConnectivityFactory()
    }
}
