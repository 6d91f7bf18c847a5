/*
 * Holds a shared default component factory and a create function. Each call to create builds a new
 * GooglePalComponentImpl from the given dependencies and returns it behind the GooglePalComponent
 * interface. create does not go through the default factory; it forwards its arguments by name to
 * a private builder.
 */
package com.veltavo.adtech.googlepal

import android.content.Context
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Default instance of the [GooglePalComponentFactory]
 */
object GooglePalFactory {
    /**
     * Created once when the object is first initialized, then shared by every defaultFactory call.
     */
    private val DEFAULT_FACTORY: GooglePalComponentFactory = DefaultGooglePalComponentFactory()
    fun defaultFactory(): GooglePalComponentFactory = DEFAULT_FACTORY

    /**
     * Creates an instance of [GooglePalComponent] based on the given dependencies
     *
     */
    fun create(
        // Context
        appContext: Context,
        // Consent Settings
        consentSettingsState: StateFlow<GooglePalConsentSettings?>,
        // Should Track User,
        shouldTrackUserState: StateFlow<Boolean?>,
        // Configuration,
        googlePalConfig: GooglePalConfig,
        // Shared Storage,
        sharedPreferencesStorageProvider: PreferencesProvider,
        eventHandler: EventHandler?,
        sdkCoroutineScope: CoroutineScope
    ): GooglePalComponent {
        // Nothing is cached, so two calls with the same arguments yield two independent
        // components, each with its own lazily built services.
        return createComponent(
            context = appContext,
            consentSettingsState = consentSettingsState,
            shouldTrackUserState = shouldTrackUserState,
            googlePalConfig = googlePalConfig,
            sharedPreferencesStorageProvider = sharedPreferencesStorageProvider,
            eventHandler = eventHandler,
            sdkCoroutineScope = sdkCoroutineScope
        )
    }

    /**
     * Maps appContext onto the implementation's appContext parameter; the other arguments pass
     * through unchanged.
     */
    private fun createComponent(
        // Context
        context: Context,
        // Consent Settings
        consentSettingsState: StateFlow<GooglePalConsentSettings?>,
        // Should Track User,
        shouldTrackUserState: StateFlow<Boolean?>,
        // Configuration,
        googlePalConfig: GooglePalConfig,
        // Shared Storage,
        sharedPreferencesStorageProvider: PreferencesProvider,
        eventHandler: EventHandler?,
        sdkCoroutineScope: CoroutineScope
    ): GooglePalComponentImpl = GooglePalComponentImpl(
        consentSettingsState = consentSettingsState,
        sdkCoroutineScope = sdkCoroutineScope,
        appContext = context,
        shouldTrackUserState = shouldTrackUserState,
        googlePalConfig = googlePalConfig,
        sharedPreferencesStorageProvider = sharedPreferencesStorageProvider,
        eventHandler = eventHandler
    )
}
