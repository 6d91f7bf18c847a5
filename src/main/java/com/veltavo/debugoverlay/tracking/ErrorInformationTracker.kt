package com.veltavo.debugoverlay.tracking

import com.veltavo.debugoverlay.DebugOverlayConfig
import com.veltavo.debugoverlay.ExtraDebugInfoHelper
import com.veltavo.debugoverlay.PlayerDebugViewManager
import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.disposables.CompositeDisposable

/**
 * A class responsible for tracking and debugging error-related events in video playback.
 *
 * @property exoPlayerEventHandler The handler for ExoPlayer events.
 * @property extraDebugInfoHelper Helper for adding extra debugging information.
 * @property playerDebugViewManager Manager for player debug view configurations.
 */
class ErrorInformationTracker(
    private val exoPlayerEventHandler: ExoPlayerEventHandler,
    private val extraDebugInfoHelper: ExtraDebugInfoHelper,
    private val playerDebugViewManager: PlayerDebugViewManager
) : InformationTracker {

    private val configSubscriptions = CompositeDisposable()
    /**
     * Kept apart from configSubscriptions so disabling the overlay cancels only playback-state
     * listening, not the config stream.
     */
    private val stateSubscriptions = CompositeDisposable()

    override fun start() {
        configSubscriptions.add(
            playerDebugViewManager
                .configs
                .filter { it is DebugOverlayConfig.EnableState }
                .subscribe { onEnableStateChanged(it) }
        )
    }

    fun onEnableStateChanged(debugOverlayConfig: DebugOverlayConfig) {
        // Safe cast only because start filters the config stream to EnableState.
        debugOverlayConfig as DebugOverlayConfig.EnableState
        if (debugOverlayConfig.enabled) {
            // Each enabled event adds another subscription; two enables without a disable in
            // between record each error twice.
            exoPlayerEventHandler
                .playbackStateObservable.subscribe { onPlayerStateChanged(it) }
                .addToComposite(stateSubscriptions)
        } else {
            // clear, unlike dispose, leaves the composite reusable for the next enable.
            stateSubscriptions.clear()
        }
    }

    fun onPlayerStateChanged(videoPlayerState: PlaybackState) {
        when (videoPlayerState) {
            is PlaybackState.VideoError -> {
                // Stores the full stack trace text under the key "Exception".
                extraDebugInfoHelper.addInfo("Exception", TrackingEvent.Plain(videoPlayerState.exception.stackTraceToString()))
            }

            else -> {
                // No action needed for other states
            }
        }
    }


    override fun release() {
        // Both composites are cleared rather than disposed so start can subscribe again after
        // ON_START.
        configSubscriptions.clear()
        stateSubscriptions.clear()
    }
}
