/*
 * Adds a Kantar measurement module to the SDK builder, built from a KantarPluginConfig and the
 * builder's own context, platform and telemetry settings.
 */
package com.veltavo.adtech.sdk.kantar.compat

import com.veltavo.adtech.sdk.kantar.compat.KantarPlayerFactory
import com.veltavo.adtech.sdk.compat.AdTechSdkBuilder
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import com.veltavo.adtech.sdk.telemetry.kantar.KantarErrorReporter
import timber.log.Timber

fun AdTechSdkBuilder.configure(config: KantarPluginConfig, @Suppress("SameParameterValue") playerVersion: String = "1.10.0") {
    Timber.tag("AdTechSdk").d("Configuring Kantar Plugin with $config; playerVersion = $playerVersion")
    // A null result means createConfig has already logged the reason, so the builder gets no
    // Kantar module and no exception is raised.
    val kantarConfig = createConfig(config, this.deviceType, playerVersion) ?: return
    // An error reporter is created only when the builder has telemetry; otherwise null is passed.
    val factory = KantarPlayerFactory.createKantarModule(
        viewSizeProvider = viewSizeProvider,
        context = context,
        config = kantarConfig,
        reporter = telemetry?.let { KantarErrorReporter(it) },
        isTelemetryEnabled = isTelemetryEnabled,
    )
    this.addModuleFactory(factory)
}
