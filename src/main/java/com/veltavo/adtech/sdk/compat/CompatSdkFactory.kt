/*
 * Public entry point for the compatibility plugin. It constructs the builder from fixed
 * dependencies, runs the caller's lambda on it to apply options, and then builds the
 * PluginFactory. The top-level function forwards its arguments unchanged.
 */
package com.veltavo.adtech.sdk.compat

import android.content.Context

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.player.common.plugin.PluginFactory

import io.reactivex.Observable

object CompatSdkFactory {

    fun create(
        appContext: Context,
        deviceType: Platform,
        sessionObservable: Observable<SessionMetadata>,
        networkService: NetworkModule,
        eventStreams: EventHandler?,
        telemetry: Tracer?,
        builder: AdTechSdkBuilder.() -> Unit,
    ): PluginFactory {
        // apply runs the lambda with the builder as receiver before build, so every setter and
        // addModuleFactory call lands before the factory list is assembled. The lambda sees only
        // the AdTechSdkBuilder interface and cannot call build itself.
        return AdTechSdkBuilderImpl(
            appContext,
            deviceType,
            sessionObservable,
            networkService,
            eventStreams,
            telemetry,
        ).apply(builder).build()
    }
}

/**
 * Call form of [CompatSdkFactory.create] the SDK factory uses.
 */
fun buildLegacyAdTechCompatibilityPlugin(
    appContext: Context,
    deviceType: Platform,
    sessionObservable: Observable<SessionMetadata>,
    networkService: NetworkModule,
    eventStreams: EventHandler?,
    telemetry: Tracer?,
    builder: AdTechSdkBuilder.() -> Unit,
): PluginFactory = CompatSdkFactory.create(appContext, deviceType, sessionObservable, networkService, eventStreams, telemetry, builder)
