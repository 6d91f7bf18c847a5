/*
 * Reports audio and caption track information to the debug helper while the overlay is enabled.
 * start listens for EnableState configs, and toggleTracking subscribes to both services' track
 * lists and selected tracks when enabled, or clears those subscriptions when disabled. Each stream
 * ends in a report method that writes a TrackingEvent.Plain under a fixed label.
 */
package com.veltavo.debugoverlay.tracking

import com.veltavo.debugoverlay.DebugOverlayConfig
import com.veltavo.debugoverlay.ExtraDebugInfoHelper
import com.veltavo.debugoverlay.PlayerDebugViewManager
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackSelectionService
import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A class responsible for tracking and reporting track-related information for audio and captions.
 *
 * @property audioTrackManager The service managing audio track selection.
 * @property captionTrackManager The service managing caption track selection.
 * @property extraDebugInfoHelper Helper for adding extra debugging information.
 * @property playerDebugViewManager Manager for player debug view configurations.
 */
class TracksInformationTracker(
    private val audioTrackManager: TrackSelectionService,
    private val captionTrackManager: TrackSelectionService,
    private val extraDebugInfoHelper: ExtraDebugInfoHelper,
    private val playerDebugViewManager: PlayerDebugViewManager
) : InformationTracker {

    /**
     * Lives from start to release; its only subscription forwards overlay enable changes.
     */
    private val configSubscriptions = CompositeDisposable()
    /**
     * Holds track subscriptions only while the overlay is enabled; disabling and release both
     * clear it.
     */
    private val trackSubscriptions = CompositeDisposable()

    override fun start() {
        configSubscriptions.add(
            playerDebugViewManager.configs
                .filter { it is DebugOverlayConfig.EnableState }
                .subscribe { handleEnableState(it) }
        )
    }

    private fun handleEnableState(it: DebugOverlayConfig) {
        // The cast holds because start filters the configs to EnableState.
        it as DebugOverlayConfig.EnableState
        toggleTracking(it.enabled)
    }

    /**
     * Each new selected caption track replaces the previous isEnabled subscription through
     * switchMap, so each caption report pairs the latest track with the latest enabled value.
     */
    fun toggleTracking(debugViewEnabled: Boolean) {
        if (debugViewEnabled) {
            // Caption and audio lists share one stream, so reportAvailableTracks picks the label
            // from the first element.
            trackSubscriptions.addAll(
                captionTrackManager.getTracksSubject().mergeWith(audioTrackManager.getTracksSubject())
                    .filter { it.isNotEmpty() }
                    .subscribe { reportAvailableTracks(it) },

                audioTrackManager.getSelectedTrackSubject()
                    .subscribe { reportAudioTrack(it) },
                captionTrackManager.getSelectedTrackSubject()
                    .switchMap { track ->
                        Observable.wrap(captionTrackManager.isEnabled()).map { isEnabled ->
                            SelectedTrack(track.value, isEnabled.value)
                        }
                    }
                    .subscribe { reportCaptionTrack(it) }
            )
        } else {
            trackSubscriptions.clear()
        }
    }

    fun reportAudioTrack(track: TrackChange<Track>) {
        // Records the whole TrackChange's string, and only when its value is an audio track.
        if (track.value is Track.AudioTrack) {
            extraDebugInfoHelper.addInfo("SelectedAudioTrack", TrackingEvent.Plain(track.toString()))
        }
    }

    fun reportCaptionTrack(selectedTrack: SelectedTrack) {
        if (selectedTrack.track is Track.CaptionTrack) {
            // A disabled caption reports a fixed message instead of the track.
            val value = if (selectedTrack.enabled) selectedTrack.track.toString() else "Caption is disabled"
            extraDebugInfoHelper.addInfo("SelectedCaptionTrack", TrackingEvent.Plain(value))
        }
    }

    fun reportAvailableTracks(tracks: List<Track>) {
        if (tracks.isNotEmpty()) {
            // Example: tracks (en, English) and (fr, French) give "(en, English), (fr, French), "
            // with a trailing separator.
            val type = if (tracks.first() is Track.AudioTrack) "AvailableAudios" else "AvailableCaptions"
            val text = buildString {
                for (track in tracks) {
                    append("(${track.languageCode}, ${track.title}), ")
                }
            }
            extraDebugInfoHelper.addInfo(type, TrackingEvent.Plain(text))
        }
    }

    /**
     * After this, overlay toggles are no longer heard until start runs again.
     */
    override fun release() {
        configSubscriptions.clear()
        trackSubscriptions.clear()
    }
}
