/*
 * Turns ExoPlayer and analytics callbacks into Rx subjects. Behavior subjects replay their latest
 * value to new subscribers, while publish subjects reach only current ones. The player reference
 * comes from onEvents, and pause and the track callbacks depend on it. The isLoaded and isSeeking
 * flags decide which extra states a READY callback emits before Playing or Paused.
 */
package com.veltavo.exoplayer

import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.core.PlayerEvent
import com.veltavo.videoplayer.common.utils.PlayerErrorCode
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.PlayerControlView
import android.view.View
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Listens to the ExoPlayer instance of the session and turns its callbacks into the player's
 * streams: playback states, playing flag, tracks, timeline changes and playback metrics.
 */
class ExoPlayerEventHandler : Player.Listener, AnalyticsListener, PlayerControlView.VisibilityListener {

    /**
     * Starts at Idle and replays the latest state. Both playbackStateObservable and
     * observePlayerEvents expose this same subject.
     */
    private val playbackStateSubject = BehaviorSubject.createDefault<PlaybackState>(PlaybackState.Idle)
    private val isPlayingSubject = BehaviorSubject.createDefault(false)
    /**
     * Emits false on connection failure or timeout errors and true on every completed load. Late
     * subscribers miss earlier values.
     */
    private val connectionSubject = PublishSubject.create<Boolean>()
    private val playbackEventSubject = PublishSubject.create<PlayerEvent>()
    private val timelineChangeSubject = PublishSubject.create<Timeline>()
    /**
     * Has no default value, so subscribers receive nothing until a tracks change arrives while the
     * player is an ExoPlayer.
     */
    private val trackSelectionSubject = BehaviorSubject.create<TrackSelectionArray>()
    private val trackGroupSubject = BehaviorSubject.create<TrackGroupArray>()
    private val controllerVisibilitySubject = BehaviorSubject.createDefault(false)
    /**
     * Null until the first onEvents callback. Until then pause and onTracksChanged do nothing.
     */
    private var player: Player? = null
    /**
     * While false, the next READY emits Started once before any other state.
     */
    private var isLoaded = false
    /**
     * Set by onPositionDiscontinuity and cleared on the next READY, which then emits SeekEnd.
     */
    private var isSeeking = false

    val playbackStateObservable: Observable<PlaybackState> = playbackStateSubject

    /** The playback metrics (renderer format, dropped frames, stream source, start and end). */
    val mediaMetaData: Observable<PlayerEvent> = playbackEventSubject

    fun observePlayerEvents(): Observable<PlaybackState> = playbackStateSubject

    fun observePlaybackEvents(): Observable<PlayerEvent> = playbackEventSubject

    fun observeConnection(): Observable<Boolean> = connectionSubject

    /**
     * Repeated values are dropped. For example, false, false, true reaches subscribers as false,
     * true.
     */
    fun observeIsPlaying(): Observable<Boolean> = isPlayingSubject.distinctUntilChanged()

    fun observeTimelineChangeEvents(): Observable<Timeline> = timelineChangeSubject

    fun observeTrackSelections(): Observable<TrackSelectionArray> = trackSelectionSubject

    fun observeTrackGroups(): Observable<TrackGroupArray> = trackGroupSubject

    fun observeControllerVisibility(): Observable<Boolean> = controllerVisibilitySubject

    fun getCurrentPlaybackState(): PlaybackState = playbackStateSubject.value ?: PlaybackState.Idle

    /**
     * Reads the last value pushed by onIsPlayingChanged rather than asking the player.
     */
    fun isPlaying(): Boolean = isPlayingSubject.value == true

    fun pause() {
        player?.playWhenReady = false
    }

    /** The player view's controller was shown or hidden. */
    override fun onVisibilityChange(visibility: Int) {
        // Only VISIBLE counts as shown. INVISIBLE and GONE both emit false.
        controllerVisibilitySubject.onNext(visibility == View.VISIBLE)
    }

    /** A new media item was set up: the next ready state is reported as a fresh start. */
    fun onIsLoadedChange() {
        isLoaded = false
        playbackStateSubject.onNext(PlaybackState.Loading)
    }

    /**
     * Has no override modifier, so the player never calls it as a listener callback. It must be
     * invoked directly.
     */
    fun onPositionDiscontinuity(oldPositionMs: Long, newPositionMs: Long) {
        isSeeking = true
        playbackStateSubject.onNext(PlaybackState.SeekStart(oldPositionMs, newPositionMs))
    }

    override fun onEvents(player: Player, events: Player.Events) {
        this.player = player
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> playbackStateSubject.onNext(PlaybackState.Buffering)
            // After onIsLoadedChange and a seek, a READY callback while playing emits Started,
            // then SeekEnd, then Playing, in that order.
            Player.STATE_READY -> {
                if (!isLoaded) {
                    isLoaded = true
                    playbackStateSubject.onNext(PlaybackState.Started)
                }
                if (isSeeking) {
                    isSeeking = false
                    playbackStateSubject.onNext(PlaybackState.SeekEnd)
                }
                playbackStateSubject.onNext(if (isPlaying()) PlaybackState.Playing else PlaybackState.Paused)
            }
            Player.STATE_ENDED -> {
                playbackStateSubject.onNext(PlaybackState.Completed)
                playbackEventSubject.onNext(PlayerEvent.PlaybackEnded())
            }
            Player.STATE_IDLE -> playbackStateSubject.onNext(PlaybackState.Stopped)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingSubject.onNext(isPlaying)
        // Playing can be emitted both here and on READY. The state subject does not filter
        // duplicates, so subscribers may see it twice.
        if (isPlaying) {
            playbackStateSubject.onNext(PlaybackState.Playing)
        } else if (playbackStateSubject.value == PlaybackState.Playing) {
            playbackStateSubject.onNext(PlaybackState.Paused)
        }
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
        playbackEventSubject.onNext(PlayerEvent.PlaybackStarted())
    }

    override fun onPlayerError(error: PlaybackException) {
        // The first matching branch wins. ERROR_CODE_IO_BAD_HTTP_STATUS and the connection codes
        // lie inside the IO range but map earlier, so only the remaining IO codes become
        // NetworkError39999.
        val type = when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                connectionSubject.onNext(false)
                PlayerErrorCode.NetworkError.NetworkError30000
            }
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> PlayerErrorCode.NetworkError.NetworkError30001
            in PlaybackException.ERROR_CODE_DRM_UNSPECIFIED..PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED ->
                PlayerErrorCode.LicenseError.LicenseErrorWithCode(error.errorCode)
            in PlaybackException.ERROR_CODE_DECODER_INIT_FAILED..PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ->
                PlayerErrorCode.CodecError.CodecErrorWithCode(error.errorCode)
            in PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED..PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED ->
                PlayerErrorCode.MediaError.MediaError10000
            in PlaybackException.ERROR_CODE_IO_UNSPECIFIED..PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE ->
                PlayerErrorCode.NetworkError.NetworkError39999
            else -> PlayerErrorCode.MiscError.MiscError90000
        }
        // The message comes from the exception and may be null.
        playbackStateSubject.onNext(PlaybackState.VideoError(type, error, error.message))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        timelineChangeSubject.onNext(timeline)
    }

    /**
     * Reads the player's deprecated current track groups and selections instead of the tracks
     * argument. This happens only when the captured player is an ExoPlayer.
     */
    @Suppress("DEPRECATION")
    override fun onTracksChanged(tracks: Tracks) {
        (player as? com.google.android.exoplayer2.ExoPlayer)?.let {
            trackGroupSubject.onNext(it.currentTrackGroups)
            trackSelectionSubject.onNext(it.currentTrackSelections)
        }
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // A missing MIME type or codec becomes an empty string. Unknown frame rate, bitrate or
        // size pass through as the library's NO_VALUE.
        playbackEventSubject.onNext(
            PlayerEvent.VideoRendererFormat(
                format.frameRate,
                format.bitrate,
                format.sampleMimeType ?: "",
                format.width,
                format.height,
                format.codecs ?: ""
            )
        )
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        playbackEventSubject.onNext(PlayerEvent.VideoFramesDropped(droppedFrames, elapsedMs))
    }

    /**
     * Any completed load marks the connection as up. Only media-type loads report a stream source,
     * so manifest loads do not. The URI host may be null.
     */
    override fun onLoadCompleted(eventTime: AnalyticsListener.EventTime, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData) {
        connectionSubject.onNext(true)
        if (mediaLoadData.dataType == C.DATA_TYPE_MEDIA) {
            playbackEventSubject.onNext(PlayerEvent.StreamSource(loadEventInfo.uri.toString(), loadEventInfo.uri.host))
        }
    }
}
