/*
 * Supplies fallback player and app info values, plus a factory entry point that converts the ad
 * settings to the SDK config before building the session components.
 */
package com.veltavo.adtech.sdk.defaultsdk

import android.content.Context
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.SdkPlayerComponents
import com.veltavo.adtech.sdk.telemetry.TelemetrySink
import com.veltavo.adtech.sdk.defaultsdk.DefaultSdkConfig as SdkConfig
import com.ralranex.gmss.SsaiInfoMarker
import kotlinx.coroutines.flow.StateFlow

val defaultPlayerInfo = SdkConfig.PlayerInfo(null, "unknown player", "0.0.0")
val defaultAppInfo = SdkConfig.AppInfo("unknown", "unknown", "unknown", "unknown", "0.0.0")

/**
 * Converts adSettings with toSdkConfig, then hands everything, including the optional geo service
 * and telemetry sinks, to the companion's create.
 */
@Suppress("LongParameterList", "UnusedPrivateProperty")
fun SdkPlayerComponents.Companion.createSdk(
    adSettings: AdSdkConfig,
    adTechState: StateFlow<SessionState2>,
    context: Context,
    eventHandler: EventHandler?,
    geoService: SsaiInfoMarker? = null,
    telemetryBackends: List<TelemetrySink>? = null,
): SdkSessionConfig = create(adSettings.toSdkConfig(), adTechState, context, eventHandler, geoService, telemetryBackends)
