/*
 * Shows pause ads as a player overlay by joining a view model, a pause-ad interactor and a view.
 * Construction starts three coroutines in one main-dispatcher scope. Two of them collect the view
 * model's bitmap and message flows into the view. The third runs the interactor's stream
 * observation on the default dispatcher, using player events, session metadata and device type.
 * The id, policy and z-order come from the config, and release cancels the scope, which stops all
 * three coroutines.
 */
package com.veltavo.adtech.sdk.pauseads

import android.content.Context
import android.graphics.Bitmap
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.pauseads.PauseAdInteractDependencies
import com.veltavo.adtech.pauseads.createPauseAdInteractor
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdsInteractor as PauseAdInteractor
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.adtech.sdk.defaultsdk.AdsMode
import com.veltavo.adtech.sdk.pauseads.playerservices.PauseOverlayStateImpl
import com.veltavo.adtech.sdk.pauseads.view.PauseAdsView
import com.veltavo.adtech.sdk.pauseads.viewmodel.PauseAdsViewModel
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.ralranex.gmss.SsaiInfoMarker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Default arguments are evaluated in order, so the default interactor is built from the view
 * model's own interactor. Its strategy comes from toAdsStrategy, so DYNAMIC with a null marker
 * runs in static mode.
 */
internal class PauseAdsOverlay constructor(
    overlayConfig: PauseAdsOverlayConfig,
    context: Context,
    playerEvents: PlayerEvents,
    playerOverlayCallbacks: PlayerCallbacks,
    ssaiInfoMarker: SsaiInfoMarker? = null,
    pauseAdIdleDelay: Long,
    debounceDelay: Long,
    mode: AdsMode,
    eventStreams: EventHandler?,
    apiFactory: ApiClient,
    pauseAdsView: PauseAdsView = PauseAdsView.inflate(context),
    sessionStateFlow: Flow<SessionMetadata>,
    deviceType: Platform,
    telemetryLogger: PauseAdsTelemetryLogger?,
    viewModel: PauseAdsViewModel = PauseAdsViewModel(
        pauseAdOverlayId = overlayConfig.id,
        playerOverlayCallbacks = playerOverlayCallbacks
    ),
    pauseAdInteractor: PauseAdInteractor = createPauseAdInteractor(
        playerUIAdapter = viewModel.interactor,
        appContext = context,
        apiFactory = apiFactory,
        timeoutMillis = pauseAdIdleDelay,
        delayMillis = debounceDelay,
        mode = mode.toAdsStrategy(ssaiInfoMarker),
        pauseAdInteractDependencies = PauseAdInteractDependencies(
            dynamicAdFetcher = ssaiInfoMarker,
            eventStreamsCallbacks = eventStreams,
            pauseAdsTelemetryLogger = telemetryLogger
        )
    ),
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) : Overlay {
    private val overlayId = overlayConfig.id
    private val overlayLayer = overlayConfig.policy
    /**
     * The z-order is converted to Int once here and is not re-read from the config later.
     */
    private val priority = overlayConfig.zOrderIndex.toInt()
    override val view = pauseAdsView

    /**
     * The collectors and the interactor coroutine are children of this scope, so cancelling it in
     * release ends every one of them.
     */
    private val scope = CoroutineScope(mainDispatcher)

    init {
        // Each sink keeps a reference to this overlay so it can reach the view.
        scope.launch { viewModel.bitmapFlow.collect(BitmapSink(this@PauseAdsOverlay)) }
        scope.launch { viewModel.messageFlow.collect(TextSink(this@PauseAdsOverlay)) }
        // The interactor is given this coroutine's own scope, so anything it launches there is
        // also cancelled by release.
        scope.launch(defaultDispatcher) {
            pauseAdInteractor.observePauseAdStreams(
                PauseOverlayStateImpl(
                    playerEvents = playerEvents,
                    overlayScope = this,
                    sessionFlow = sessionStateFlow,
                    deviceType = deviceType
                )
            )
        }

    }

    override val config: OverlayPolicy get() {
        return overlayLayer
    }

    override val id: String get() {
        return overlayId
    }

    override val zOrderIndex: Int get() {
        return priority
    }

    override fun release() {
        scope.cancel()
    }

    private class BitmapSink(private val overlay: PauseAdsOverlay) :
        FlowCollector<Bitmap?> {
        override suspend fun emit(value: Bitmap?) {
            showBitmap(value)
        }

        private fun showBitmap(bitmap: Bitmap?) {
            // A null bitmap clears the image rather than leaving an earlier ad showing.
            if (bitmap != null)
                overlay.view.setBitmap(bitmap)
            else
                overlay.view.clearImage()
        }
    }

    private class TextSink(private val overlay: PauseAdsOverlay) :
        FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            showText(value)
        }

        private fun showText(text: String?) {
            // A null message is ignored, so the previous announcement is neither repeated nor
            // cleared.
            text?.let {
                overlay.view.announceSponsor(it)
            }
        }
    }
}
