package com.veltavo.adtech.sdk.nielsen.dcr.compat

import com.veltavo.adtech.common.network.NetworkStateSource
import com.veltavo.adtech.core.services.NetworkConnectionMonitor
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.core.services.SessionStore
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.NielsenDcrFactory
import com.veltavo.adtech.sdk.compat.AdTechSdkBuilder
import com.veltavo.adtech.sdk.nielsen.dcr.NielsenDcrPluginConfig
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.NielsenDcrTelemetryEmitter as TelemetryEmitter
import timber.log.Timber

/**
 * Configures the Nielsen DCR Plugin with the given configuration and installs it into the SDK.
 *
 * @param config Configuration for the Nielsen SDK
 * @param sharedPreferencesStorageProvider Session storage used by DCR. Defaults to internal SDK storage.
 * @param networkConnectionStateProvider Provides the network status to DCR. Defaults to internal SDK monitor.
 * @param playerVersion Player version. Defaults to "1.10.0".
 */
fun AdTechSdkBuilder.configure(
    config: NielsenDcrPluginConfig,
    sharedPreferencesStorageProvider: PreferencesProvider = SessionStore(context),
    networkConnectionStateProvider: NetworkStateSource = NetworkConnectionMonitor(context),
    @Suppress("SameParameterValue") playerVersion: String = "1.10.0",
) {
    // The whole config is logged at debug level, including its endpoints and IDs.
    Timber.tag("AdTechSdk").d("Configuring Nielsen DCR plugin with $config.")
    // A null config means validation failed and was already logged, so the plugin is not installed
    // and the remaining setup is skipped.
    val nielsenConfig: NielsenConfig = createPluginConfig(config, playerVersion) ?: return
    // The storage and network providers are evaluated as default arguments, so new SessionStore
    // and NetworkConnectionMonitor instances are built from context on each call unless the caller
    // supplies its own.
    val factory = NielsenDcrFactory.createNielsenDcrModule(
        config = nielsenConfig,
        networkService = this.networkService,
        networkConnectionStateProvider = networkConnectionStateProvider,
        sharedPreferencesStorageProvider = sharedPreferencesStorageProvider,
        isTelemetryEnabled = this.isTelemetryEnabled,
        telemetryEmitter = telemetry?.let { TelemetryEmitter(it) },
    )
    this@configure.addModuleFactory(factory)
}
