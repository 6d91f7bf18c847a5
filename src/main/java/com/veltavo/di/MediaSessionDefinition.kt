package com.veltavo.di

import com.veltavo.mediasession.MediaSession
import discovery.koin.android.ext.koin.androidContext
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

/**
 * Koin definition for the media session, built from the Android context held by Koin.
 */
internal object MediaSessionDefinition {
    internal val instance: Scope.(ParametersHolder) -> MediaSession = {
        MediaSession(context = androidContext())
    }
}
