/*
 * Declares the factory shape as a function type that takes a context, the consent and should-track
 * state flows, the configuration, preferences, an optional event handler and a coroutine scope,
 * and returns a GooglePalComponent.
 */
package com.veltavo.adtech.googlepal

import android.content.Context
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

interface GooglePalComponentFactory : (
    // Context
    Context,
    // Consent Settings
    StateFlow<GooglePalConsentSettings?>,
    // Should Track User
    StateFlow<Boolean?>,
    // Configuration,
    GooglePalConfig,
    PreferencesProvider,
    EventHandler?,
    CoroutineScope
) -> GooglePalComponent
