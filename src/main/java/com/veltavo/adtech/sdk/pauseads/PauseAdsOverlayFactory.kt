package com.veltavo.adtech.sdk.pauseads

import android.content.Context
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.container.ContainerControlCallbacks
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayFactory
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.ralranex.gmss.SsaiInfoMarker
import kotlinx.coroutines.flow.Flow

/**
 * Factory for creating PauseAdsOverlay instances.
 *
 * Implements [OverlayFactory] to provide Pause Ads functionality for the player UI.
 *
 * @property overlayConfig Configuration for the Pause Ads overlay
 * @property context Android context
 * @property apiFactory API client factory
 * @property ssaiInfoMarker SSAI marker handed to each overlay; dynamic mode fetches its ads through it
 * @property eventStreams Event stream handler
 * @property sessionStateFlow Session state stream
 * @property deviceType Current device type
 * @property telemetry Telemetry logger
 */
internal class PauseAdsOverlayFactory(
    private val overlayConfig: PauseAdsOverlayConfig,
    private val context: Context,
    private val apiFactory: ApiClient,
    private val ssaiInfoMarker: SsaiInfoMarker?,
    private val eventStreams: EventHandler?,
    private val sessionStateFlow: Flow<SessionMetadata>,
    private val deviceType: Platform,
    private val telemetry: PauseAdsTelemetryLogger?
) : OverlayFactory {

    /**
     * Each call builds a new overlay that shares this factory's config, context, API client, event
     * streams, session flow and telemetry, and gets the per-player events and callbacks passed in
     * here.
     */
    override fun createOverlay(
        playerEvents: PlayerEvents,
        overlayDispatcher: OverlayEventMapper,
        playerCallbacks: PlayerCallbacks,
        containerControlCallbacks: ContainerControlCallbacks,
        messageDispatcher: OverlayMessageHandler
    ): Overlay = PauseAdsOverlay(
        overlayConfig = overlayConfig,
        context = context,
        playerEvents = playerEvents,
        playerOverlayCallbacks = playerCallbacks,
        ssaiInfoMarker = ssaiInfoMarker,
        pauseAdIdleDelay = overlayConfig.pauseAdIdleDelay,
        debounceDelay = overlayConfig.debounceDelay,
        mode = overlayConfig.mode,
        eventStreams = eventStreams,
        apiFactory = apiFactory,
        sessionStateFlow = sessionStateFlow,
        deviceType = deviceType,
        telemetryLogger = telemetry
    )
}
