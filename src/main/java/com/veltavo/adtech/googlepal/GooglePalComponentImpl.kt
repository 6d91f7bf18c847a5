/*
 * Wires the nonce and measurement services from the given flows, configuration and storage. Every
 * piece is built on first use through lazy properties, so the constructor itself creates nothing.
 * The nonce loader holder is built together with the nonce service, because the service receives a
 * bound reference to the holder's awaitAdapter. The measurement tracker reaches the nonce manager
 * only through a lambda. The nonceProvider and nonceService getters both resolve to the same
 * lazily made instance.
 */
package com.veltavo.adtech.googlepal

import android.content.Context
import com.veltavo.adtech.core.services.DisplaySizeProvider
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.measurement.services.MeasurementTracker
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.adapters.NonceErrorAdapter
import com.veltavo.adtech.googlepal.nonce.adapters.PalNonceLoader
import com.veltavo.adtech.googlepal.nonce.adapters.PpidStorage
import com.veltavo.adtech.googlepal.nonce.services.GooglePalNonceProvider
import com.veltavo.adtech.googlepal.nonce.services.NonceLoader
import com.veltavo.adtech.googlepal.nonce.services.NonceLoaderHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class GooglePalComponentImpl(
    consentSettingsState: StateFlow<GooglePalConsentSettings?>,
    sdkCoroutineScope: CoroutineScope,
    appContext: Context,
    sharedPreferencesStorageProvider: PreferencesProvider,
    shouldTrackUserState: StateFlow<Boolean?>,
    googlePalConfig: GooglePalConfig,
    eventHandler: EventHandler?
) : GooglePalComponent {

    private val nonceLoader by lazy {
        createNonceLoader(
            consentSettingsState,
            sdkCoroutineScope,
            appContext
        )
    }

    /**
     * Passes this component so the service can read nonceLoader2. This does not recurse, since
     * nonceLoader2 resolves a separate lazy.
     */
    private val nonceServiceLazy by lazy {
        createNonceService(
            sharedPreferencesStorageProvider = sharedPreferencesStorageProvider,
            context = appContext,
            component = this,
            shouldTrackUserState = shouldTrackUserState,
            googlePalConfig = googlePalConfig,
            eventHandler = eventHandler
        )
    }

    /**
     * Resolves through nonceService, so both getters return the same GooglePalNonceProvider
     * object.
     */
    private val nonceProviderLazy by lazy {
        getNonceServiceProvider(this)
    }

    /**
     * Only captures a lambda over this component, so building the tracker does not build the nonce
     * service. That service is created when the lambda first runs, unless it was built earlier.
     */
    private val measurementServiceLazy by lazy {
        createMeasurementService(shouldTrackUserState, this)
    }

    /**
     * The declared type narrows the interface's GooglePalNonceGenerator to GooglePalNonceProvider.
     */
    override val nonceProvider: GooglePalNonceProvider
        get() = nonceProviderLazy
    override val measurementService: MeasurementTracker
        get() = measurementServiceLazy
    val nonceLoader2: NonceLoaderHolder
        get() = nonceLoader
    val nonceService: GooglePalNonceProvider
        get() = nonceServiceLazy

    private companion object {
        /**
         * The adapter lambda makes a new PalNonceLoader for each consent value it gets. Its !!
         * throws NullPointerException on null, so it relies on the holder passing only non-null
         * consent.
         */
        fun createNonceLoader(
            consentSettingsState: StateFlow<GooglePalConsentSettings?>,
            sdkCoroutineScope: CoroutineScope,
            context: Context
        ): NonceLoaderHolder =
            NonceLoaderHolder(
                consentSettingsState = consentSettingsState,
                createNonceLoaderAdapter = { consentSettings -> createNonceRequest(context, consentSettings!!) },
                sdkCoroutineScope = sdkCoroutineScope
            )

        /**
         * Each factory call has its own instance of Nonce Request.
         */
        private fun createNonceRequest(
            context: Context,
            consentSettings: GooglePalConsentSettings
        ): NonceLoader = PalNonceLoader(
            consentSettings = consentSettings,
            appContext = context
        )

        private fun createNonceService(
            sharedPreferencesStorageProvider: PreferencesProvider,
            context: Context,
            component: GooglePalComponentImpl,
            shouldTrackUserState: StateFlow<Boolean?>,
            googlePalConfig: GooglePalConfig,
            eventHandler: EventHandler?
        ): GooglePalNonceProvider {
            // The bound reference evaluates component.nonceLoader2 right here, so building the
            // service also builds the loader holder.
            return GooglePalNonceProvider(
                getNonceLoader = component.nonceLoader2::awaitAdapter,
                ppidRepository = PpidStorage(sharedPreferencesStorageProvider),
                shouldTrackUser = shouldTrackUserState,
                isTestMode = googlePalConfig.isAndroidTv,
                isAdTrackingLimited = googlePalConfig.isIconSupported,
                screenSizeProvider = DisplaySizeProvider(context),
                telemetryLogger = NonceErrorAdapter(
                    eventStream = eventHandler,
                    telemetryLogger = googlePalConfig.googlePalTelemetry
                )
            )
        }

        private fun createMeasurementService(
            shouldTrackUserState: StateFlow<Boolean?>,
            component: GooglePalComponentImpl
        ) = MeasurementTracker(
            shouldTrackUser = shouldTrackUserState,
            nonceManagerProvider = { getNonceState(component) }
        )

        /**
         * Read on each call, so the tracker sees whichever nonce manager the provider holds at
         * that moment.
         */
        private fun getNonceState(component: GooglePalComponentImpl) =
            component.nonceProvider.currentNonceManager

        private fun getNonceServiceProvider(component: GooglePalComponentImpl) =
            component.nonceService
    }
}
