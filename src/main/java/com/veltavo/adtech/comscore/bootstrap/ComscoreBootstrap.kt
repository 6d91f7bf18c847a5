/*
 * Wires a Comscore module to its adapter for the core's provider system. The returned factory,
 * given a coordinator, builds both and joins them through a subject. Events the module provides
 * flow into that subject, which the adapter holds as its input. So the adapter is built first, and
 * the module's output is subscribed last, once both exist.
 */
package com.veltavo.adtech.comscore.bootstrap

import android.content.Context
import com.comscore.streaming.StreamingAnalytics
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.adapter.ComscoreModuleAdapter
import com.veltavo.adtech.comscore.adapter.createStreamingAnalytics as createStreamingAnalyticsFor
import com.veltavo.adtech.comscore.module.ComscoreModule
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.comscore.module.PlaybackEvent as ProvidedEvent
import com.veltavo.adtech.core.services.ScreenSizeSource

fun createModuleFactory(
    sdkConfig: ComscoreMetadata,
    appContext: Context,
    playerViewSizeProvider: ScreenSizeSource,
) = Provider.Factory { coordinatorApi -> createModule(sdkConfig, appContext, playerViewSizeProvider, coordinatorApi) }

private fun createModule(
    sdkConfig: ComscoreMetadata,
    context: Context,
    playerViewSizeProvider: ScreenSizeSource,
    coordinatorApi: CoreModule,
): Provider<Any> {
    // Events provided by the module are forwarded to the adapter through this subject.
    val modulePacket = io.reactivex.subjects.PublishSubject.create<ProvidedEvent>()
    // The analytics instance goes in as a lambda, so a new one is built each time the adapter
    // invokes it, not here.
    val adapter = ComscoreModuleAdapter(
        config = sdkConfig,
        appContext = context,
        streamingAnalyticsFactory = { createStreamingAnalytics(sdkConfig) },
        moduleOutputEvents = modulePacket
    )
    val module = ComscoreModule(
        comscoreMetadata = sdkConfig,
        coordinatorApi = coordinatorApi,
        comscoreAdapter = adapter,
        userTrackingUseCase = ComscoreSessionFilter(),
        playerViewSizeProvider = playerViewSizeProvider
    )
    // A PublishSubject does not replay, so the adapter sees only events emitted after it has
    // subscribed to the subject.
    module.provide().subscribe(modulePacket)
    return module
}

private fun createStreamingAnalytics(sdkConfig: ComscoreMetadata): StreamingAnalytics {
    return createStreamingAnalyticsFor(sdkConfig)
}
