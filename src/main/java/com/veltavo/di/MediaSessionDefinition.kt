/*
 * Koin definition giving MediaSessionProvider the Android context registered at Koin startup;
 * androidContext() fails if none was registered.
 */
package com.veltavo.di

import com.veltavo.mediasession.MediaSessionProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaSessionDefinition {
    internal val instance: Scope.(ParametersHolder) -> MediaSessionProvider = {
        MediaSessionProvider(context = androidContext())
    }
}
