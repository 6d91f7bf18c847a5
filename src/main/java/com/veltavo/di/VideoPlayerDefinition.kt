/*
 * Koin definition assembling the VideoPlayer from thirteen scope dependencies covering playback
 * events, playlist resolution, player management, track selection, casting, partner binding,
 * end-of-content and skip-section control, cast position tracking, the presenter view, debug
 * tracking, and audio and caption tracks.
 */
package com.veltavo.di

import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.audio.AudioTrackManager
import com.veltavo.cast.CastManager2
import com.veltavo.captions.CaptionTrackSelector
import com.veltavo.debugoverlay.tracking.TrackerLifecycleObserver
import com.veltavo.exoplayer.AboutToEndController
import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.exoplayer.SkipSectionController
import com.veltavo.partners.PartnerBinder
import com.veltavo.playlist.PlaylistResolver
import com.veltavo.presenter.PresenterView
import com.veltavo.tracks.selection.TrackSelectionPresenter2
import com.veltavo.videoplayer.VideoPlayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Internal to the module, unlike the public PlayerFactoryDefinition, so only code in this module
 * can refer to it.
 */
internal object VideoPlayerDefinition {
    /**
     * Each dependency is first resolved into a typed local so get() knows what to look up; the
     * first nine are then passed by position, where partnerBinder precedes castManager and the
     * SkipSectionController comes before castPositionTracker, so that order must match the
     * constructor, while the rest are named and may appear in any order.
     */
    internal val instance: Scope.(ParametersHolder) -> VideoPlayer = {
        val exoPlayerEventHandler: ExoPlayerEventHandler = get()
        val playlistResolver: PlaylistResolver = get()
        val exoPlayerManager: ExoPlayerManager = get()
        val trackSelectionPresenter: TrackSelectionPresenter2 = get()
        val castManager: CastManager2 = get()
        val presenterView: PresenterView = get()
        val partnerBinder: PartnerBinder = get()
        val aboutToEndController: AboutToEndController = get()
        val castPositionTracker: CastPositionTracker = get()
        val trackerLifecycleObserver: TrackerLifecycleObserver = get()
        val audioTrackManager: AudioTrackManager = get()
        val captionTrackSelector: CaptionTrackSelector = get()
        val timeConversionUtil: SkipSectionController = get()
        // The tenth and the last two constructor parameters keep their defaults
        VideoPlayer(
            exoPlayerEventHandler,
            playlistResolver,
            exoPlayerManager,
            trackSelectionPresenter,
            partnerBinder,
            castManager,
            aboutToEndController,
            timeConversionUtil,
            castPositionTracker,
            discoveryPlayerPresenter = presenterView,
            debugInformationTrackerProvider = trackerLifecycleObserver,
            audioTrackManager = audioTrackManager,
            captionTrackManager = captionTrackSelector
        )
    }
}
