package com.veltavo.di

import com.veltavo.utils.connectivity.ConnectivityMonitor
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Builds a ConnectivityMonitor from the Android context held by the scope; any parameters supplied
 * at resolution are ignored.
 */
class ConnectivityFactory : Lambda<ConnectivityMonitor>(2), (Scope, discovery.koin.core.parameter.a) -> ConnectivityMonitor {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        ConnectivityMonitor(scope.androidContext())

    companion object {
        val instance = ConnectivityFactory()
    }
}
