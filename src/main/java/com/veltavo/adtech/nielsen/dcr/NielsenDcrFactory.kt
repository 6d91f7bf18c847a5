/*
 * Wires up the Nielsen DCR module. create builds a network repository for the configured endpoint,
 * a session store over shared preferences and a consent module, then hands them with the config to
 * NielsenDcrModule.ModuleFactory. NielsenDcrFactory is the public entry that forwards its
 * arguments to create.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.common.network.NetworkStateSource
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.nielsen.dcr.module.NielsenDcrConsentModule
import com.veltavo.adtech.nielsen.dcr.module.NielsenDcrModule
import com.veltavo.adtech.nielsen.dcr.sessionstorage.SharedPreferencesSessionStorage
import com.veltavo.adtech.nielsen.dcr.telemetry.TelemetryEmitter

internal fun create(
    config: NielsenConfig,
    networkService: NetworkModule,
    networkConnectionStateProvider: NetworkStateSource,
    sharedPreferencesStorageProvider: PreferencesProvider,
    consent: Boolean,
    telemetryEmitter: TelemetryEmitter?,
): Provider.Factory {
    // Only the endpoint is taken from config here; the remaining config values reach the module
    // through the factory below.
    val nielsenRepository = createRepository(
        config.apiEndpoint,
        networkService,
        networkConnectionStateProvider,
        telemetryEmitter,
    )

    // Session storage is backed by the supplied preferences provider.
    val sessionStorage = SharedPreferencesSessionStorage(sharedPreferencesStorageProvider)

    // The returned Provider.Factory receives the config, repository, session storage and consent
    // module in this order.
    return NielsenDcrModule.ModuleFactory(
        config,
        nielsenRepository,
        sessionStorage,
        NielsenDcrConsentModule(consent),
    )
}

/**
 * Entry point of the SDK's plugin installer: builds the Nielsen DCR module factory, with the
 * builder's flag as the consent flag.
 */
object NielsenDcrFactory {
    fun createNielsenDcrModule(
        config: NielsenConfig,
        networkService: NetworkModule,
        networkConnectionStateProvider: NetworkStateSource,
        sharedPreferencesStorageProvider: PreferencesProvider,
        isTelemetryEnabled: Boolean,
        telemetryEmitter: TelemetryEmitter?,
    ): Provider.Factory = create(
        config,
        networkService,
        networkConnectionStateProvider,
        sharedPreferencesStorageProvider,
        isTelemetryEnabled,
        telemetryEmitter,
    )
}
