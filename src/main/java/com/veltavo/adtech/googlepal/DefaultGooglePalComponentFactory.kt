/*
 * Provides the default GooglePalComponentFactory: a class with no state whose invoke passes its
 * seven arguments, unchanged and in the same order, to GooglePalFactory.create and returns what
 * that call returns.
 */
package com.veltavo.adtech.googlepal

import android.content.Context
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * The factory GooglePalFactory hands out by default: it builds the component with
 * GooglePalFactory.create.
 */
internal class DefaultGooglePalComponentFactory : GooglePalComponentFactory {
    /**
     * Reads nothing itself. The consent and tracking StateFlows are passed on as flows, not as
     * their current values, and a null eventHandler is passed on as null.
     */
    override fun invoke(
        appContext: Context,
        consentSettingsState: StateFlow<GooglePalConsentSettings?>,
        shouldTrackUserState: StateFlow<Boolean?>,
        googlePalConfig: GooglePalConfig,
        sharedPreferencesStorageProvider: PreferencesProvider,
        eventHandler: EventHandler?,
        sdkCoroutineScope: CoroutineScope,
    ): GooglePalComponent = GooglePalFactory.create(
        appContext,
        consentSettingsState,
        shouldTrackUserState,
        googlePalConfig,
        sharedPreferencesStorageProvider,
        eventHandler,
        sdkCoroutineScope,
    )
}
