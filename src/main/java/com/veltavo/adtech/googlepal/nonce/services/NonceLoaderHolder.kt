package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Holds and manages the lifecycle of a [NonceLoader] instance based on provided consent settings.
 *
 * This class observes changes in [GooglePalConsentSettings] via a [StateFlow] and creates a new
 * [NonceLoader] instance using a factory function (`createNonceLoaderAdapter`) whenever the
 * settings change. Null settings are skipped.
 *
 * It uses a [MappingFlow] internally to perform the adapter creation on the specified [mainDispatcher]
 * and exposes the latest created adapter (or null initially) via the [adapterState] StateFlow.
 *
 * @param consentSettingsState A [StateFlow] emitting updates to the relevant ad consent settings.
 * @param createNonceLoaderAdapter A lambda function responsible for creating a [NonceLoader] instance.
 * @param mainDispatcher The [CoroutineDispatcher] used for creating the adapter.
 * @param sdkCoroutineScope The [CoroutineScope] used to manage the StateFlow's lifecycle.
 */
internal class NonceLoaderHolder(
    consentSettingsState: StateFlow<GooglePalConsentSettings?>,
    createNonceLoaderAdapter: (GooglePalConsentSettings?) -> NonceLoader,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    sdkCoroutineScope: CoroutineScope = CoroutineScope(mainDispatcher),
) {

    /**
     * Holds the latest [NonceLoader] adapter instance created based on the current consent settings.
     * Starts with null if no settings have been emitted or processed yet.
     */
    private val adapterState: StateFlow<NonceLoader?> =
        MappingFlow(consentSettingsState.filterNotNull(), mainDispatcher, createNonceLoaderAdapter)
            .stateIn(sdkCoroutineScope, SharingStarted.Eagerly, null)

    /**
     * Suspends until the first non-null adapter is built, then returns the current one at that
     * moment. Because the state is shared eagerly, a call made after settings arrived returns at
     * once, and it never returns null.
     */
    suspend fun awaitAdapter(): NonceLoader = adapterState.filterNotNull().first()

    /**
     * A private [Flow] implementation that maps a source [Flow] of [GooglePalConsentSettings]
     * to a [Flow] of [NonceLoader].
     *
     * It observes the source flow and, whenever new settings are emitted, it uses the provided
     * [createNonceLoaderAdapter] factory function to create a new [NonceLoader]
     * on the specified [dispatcher] before emitting it downstream.
     *
     * @param source The upstream [Flow] emitting [GooglePalConsentSettings].
     * @param dispatcher The [CoroutineDispatcher] on which to execute the [createNonceLoaderAdapter].
     * @param createNonceLoaderAdapter The factory function to create the [NonceLoader] instance.
     */
    private class MappingFlow(
        private val source: Flow<GooglePalConsentSettings?>,
        private val dispatcher: CoroutineDispatcher,
        private val createNonceLoaderAdapter: (GooglePalConsentSettings?) -> NonceLoader,
    ) : Flow<NonceLoader?> {
        // Each settings emission is handled in turn. The next one is not collected until the
        // previous adapter is built and emitted downstream, so adapters are created one at a time,
        // in order.
        override suspend fun collect(collector: FlowCollector<NonceLoader?>) {
            // The source here has already passed through filterNotNull, so newSettings is non-null
            // in practice even though the type allows null.
            source.collect { newSettings ->
                val nonceLoader = withContext(dispatcher) {
                    // Both logging and creation run on the given dispatcher, Main by default. A
                    // slow factory therefore blocks that thread for the length of the call.
                    Timber.d("Initializing new nonce loader for consent settings: $newSettings")
                    createNonceLoaderAdapter(newSettings)
                }
                // Emission happens back in the collector's context, outside withContext, as the
                // Flow context-preservation rule requires.
                collector.emit(nonceLoader)
            }
        }
    }
}
