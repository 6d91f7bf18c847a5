/*
 * Turns media3 player and analytics callbacks into this player's own events, state-tracker updates
 * and instrumentation flows. Player callbacks (errors, state changes, timeline, video size,
 * tracks) become player events. Analytics callbacks (loads, formats, decoder, first frame) publish
 * network and rendition events. Load errors are kept in a list so that a later player error can be
 * matched to the failed load through its cause, and any completed load clears that list.
 * startStreamLoad must run before any callback that reads currentStreamInfo; it also resets the
 * flag that decides whether the "MediaEngineLoad" flow is completed by the first frame or failed
 * by an error.
 */
package com.veltavo.player.exoplayer

import android.os.SystemClock
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import com.veltavo.player.PlayerInitializer
import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.core.AudioCodec
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.VideoCodec
import com.veltavo.player.common.events.AudioRendererEvent
import com.veltavo.player.common.events.ContentDurationUpdatedEvent
import com.veltavo.player.common.events.ErrorSubtype
import com.veltavo.player.common.events.LoadEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.VideoEvent
import com.veltavo.player.common.models.DynamicRangeType
import com.veltavo.player.common.models.ErrorRetryInfo
import com.veltavo.player.common.models.ErrorRetryType
import com.veltavo.player.common.models.ExpirationReason
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.veltavo.player.common.utils.PlaybackErrorRanges
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.config.ConfigFlags
import com.veltavo.player.errors.createPlayerError
import com.veltavo.player.errors.recovery.ErrorRecoveryHandler
import com.veltavo.player.errors.recovery.hasRecovery
import com.veltavo.player.errors.warnings.PlayerWarning
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.PlayerTracksSource.TracksChangedEvent
import com.veltavo.player.exoplayer.mappers.CodecMapper
import com.veltavo.player.exoplayer.mappers.PlayerStateMapper
import com.veltavo.player.instrumentation.InstrumentationProvider
import com.veltavo.player.legacy.adtech.AdTechController
import com.veltavo.player.timeline.AdBreakTracker
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.utils.Clock
import com.veltavo.player.utils.ContentMetadataHolder
import com.veltavo.player.utils.MainThreadRunner
import com.veltavo.player.utils.ProgramTimeHelper
import com.veltavo.player.utils.VideoRenditionChangeEventHelper
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import kotlin.math.roundToInt

/**
 * The registry passed in is not stored; init uses it only to register this instance, so analytics
 * callbacks arrive here alongside the Player.Listener ones.
 */
class ExoPlayerEventHandler(
    private val errorRecoveryHandler: ErrorRecoveryHandler,
    private val eventBus: PlayerEventBus,
    private val playerStateManager: PlayerStateTracker,
    private val timelineUpdateEventGenerator: AdTechController,
    private val playerTimeConversionUtil: StreamPositionResolver,
    private val playerTimelineAdUtil: AdBreakTracker,
    exoPlayerAnalyticsListenerRegistry: AnalyticsListenerRegistry,
    private val videoRenditionChangeEventHelper: VideoRenditionChangeEventHelper,
    private val contentMetadataProvider: ContentMetadataHolder
) :
    BaseAnalyticsListener(),
    Player.Listener,
    PlayerTracksSource,
    InstrumentationProvider,
    PlayerLifecycleObserver {

    private val logTag = ExoPlayerEventHandler::class.java.simpleName
    /**
     * Stays null until setPlaybackDurationProvider is called; while null, onTimelineChanged works
     * with a duration of 0 and no window start.
     */
    private var playbackDurationProvider: PlayerControl? = null
    /**
     * startStreamLoad sets this to false and the first rendered frame sets it to true; while it is
     * false, handlePlayerError fails the MediaEngineLoad flow.
     */
    private var mediaEngineLoadCompleted = false
    /**
     * Holds the last decoder name reported; it stays null until a video decoder is initialized,
     * and codec change events carry it as is.
     */
    private var videoDecoderName: String? = null
    /**
     * Set only by startStreamLoad; reading it earlier, in onPlayerError, onTimelineChanged or
     * onRenderedFirstFrame, throws UninitializedPropertyAccessException.
     */
    private lateinit var currentStreamInfo: StreamInfo

    /**
     * Each load error appends here; entries are dropped only by onLoadCompleted or
     * clearLoadErrorsAndReset, and findLoadErrorEvent searches them.
     */
    private val loadErrorEvents = ArrayList<LoadEvent.LoadErrorEvent>()

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        // This runs before the property initializers declared below this block, such as
        // playerStateSubject, in declaration order.
        exoPlayerAnalyticsListenerRegistry.addListener(this)
    }

    /**
     * A BehaviorSubject replays the latest tracks event to each new subscriber; until the first
     * tracks change there is nothing to replay.
     */
    private val playerStateSubject = io.reactivex.subjects.BehaviorSubject.create<TracksChangedEvent>()
    private val playerStateObservable: Observable<TracksChangedEvent> = playerStateSubject
    override fun observeTracks(): Observable<TracksChangedEvent> = playerStateObservable

    /**
     * Compares each stored IOException with the exception's cause using equals and returns the
     * first hit, or null when nothing was collected since the last clear.
     */
    private fun findLoadErrorEvent(error: PlaybackException): LoadEvent.LoadErrorEvent? =
        loadErrorEvents.firstOrNull { it.error == error.cause }

    // Maps the player error, handles expired entitlements and passes everything else to error recovery
    override fun onPlayerError(error: PlaybackException) {
        PsdkLogger.errorTagged(logTag, "onPlayerError $error")

        // The matching load error event, or null if none matched, goes into createPlayerError
        // along with the exception.
        val playerError = createPlayerError(error, findLoadErrorEvent(error))

        // Only the no-network and gateway-timeout codes are checked. With entitlement-expired DRM
        // they publish an interruption and return, skipping recovery evaluation and the state
        // tracker.
        if (
            playerError.errorCode == PlayerError.HttpError.HttpNoNetwork.errorCode ||
            playerError.errorCode == PlayerError.HttpError.HttpGatewayTimeout.errorCode
        ) {
            // If drm is null the comparison is false and the error continues to normal handling.
            if (currentStreamInfo.drm?.expirationReason == ExpirationReason.ENTITLEMENT) {
                eventBus.publish(
                    PlayerEvent.PlaybackInterruptedEvent(ErrorSubtype.ENTITLEMENTS_EXPIRED)
                )
                PsdkLogger.infoTagged(logTag, "Player drm error with error code ${playerError.errorCode} and playback session invalidated.")
                return
            }
        }

        PlayerInitializer.isNetworkConnected()
        PlaybackErrorRanges.isPlayerError(playerError.errorCode)
        // Every other error, and these two codes without entitlement expiry, goes through recovery
        // evaluation and then the state tracker.
        handlePlayerError(playerError)
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // The qualified super call selects the Player.Listener default, since this class
        // implements more than one listener type.
        super<Player.Listener>.onEvents(player, events)
        // 2: tracks changed
        if (events.contains(2)) {
            val currentPosition = player.getCurrentPosition()
            // The ad-break check uses the raw player position, while the event carries the
            // position converted to stream time.
            val streamTime = playerTimeConversionUtil.toStreamTime(currentPosition)
            playerStateSubject.onNext(
                TracksChangedEvent(
                    tracks = player.currentTracks,
                    contentPositionMs = streamTime,
                    isInAd = playerTimelineAdUtil.isInAdBreak(currentPosition)
                )
            )
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        PsdkLogger.debug("onPlayerStateChanged $playWhenReady $playbackState")

        // An idle state is dropped before mapping, so the tracker never receives an event for it
        // from this callback.
        if (playbackState == Player.STATE_IDLE) {
            // Ignoring idle
            return
        }
        // The mapper combines playWhenReady with the state to choose the player event.
        playerStateManager.onPlaybackState(
            PlayerStateMapper(playbackState, playWhenReady).toPlayerEvent()
        )
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {

        // Width is scaled by the pixel aspect ratio and rounded, while height stays as is:
        // 1440x1080 with ratio 1.3333 gives 1920x1080.
        val event =
            VideoEvent.VideoSizeChangeEvent(
                videoSize.width.times(videoSize.pixelWidthHeightRatio).roundToInt(),
                videoSize.height,
                videoSize.pixelWidthHeightRatio
            )

        eventBus.publish(event)
        // The helper gets both the raw size and the event that was just published.
        videoRenditionChangeEventHelper.onVideoSizeChanged(videoSize, event)
    }

    // Publishes a load started event
    override fun onLoadStarted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        val format = mediaLoadData.trackFormat

        // Timestamps are converted from elapsed realtime to epoch; loads with no track format
        // report width and height 0.
        eventBus.publish(
            LoadEvent.LoadStartedEvent(
                engineTriggeredEpochTimestampMs = eventTime.realtimeMs.elapsedToEpochTime(),
                loadTaskId = loadEventInfo.loadTaskId,
                dataType = mediaLoadData.dataType.toNetworkRequestDataType(),
                trackType = mediaLoadData.trackType.toNetworkRequestTrackType(),
                hostName = loadEventInfo.uri.host,
                requestUrl = loadEventInfo.uri.toString(),
                videoWidth = format?.width ?: 0,
                videoHeight = format?.height ?: 0,
                mediaStartTimeMs = mediaLoadData.mediaStartTimeMs,
                mediaEndTimeMs = mediaLoadData.mediaEndTimeMs
            )
        )
    }

    // Clears the collected load errors and publishes a load completed event
    override fun onLoadCompleted(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        // Any completed load clears every stored error, not only those of this task, so a player
        // error raised afterwards finds no matching load error.
        loadErrorEvents.clear()

        eventBus.publish(
            LoadEvent.LoadCompletedEvent(
                engineTriggeredEpochTimestampMs = eventTime.realtimeMs.elapsedToEpochTime(),
                loadTaskId = loadEventInfo.loadTaskId,
                bytesLoaded = loadEventInfo.bytesLoaded,
                bitrate = mediaLoadData.trackFormat?.bitrate,
                responseHeaders = loadEventInfo.responseHeaders,
                trackType = mediaLoadData.trackType.toNetworkRequestTrackType()
            )
        )
    }

    override fun onLoadError(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) {
        val responseHeaders = loadEventInfo.responseHeaders
        // When the load info has no headers and the error is an InvalidResponseCodeException, that
        // exception's headers are used instead. They are copied into a mutable map so a null key
        // can be removed.
        val headers = HashMap<String?, List<String>>(
            if (responseHeaders.isEmpty() && error is androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException) {
                error.headerFields
            } else {
                responseHeaders
            }
        )
        // HttpURLConnection-style header maps may hold the status line under a null key; removing
        // it lets the unchecked cast below treat every key as non-null.
        headers.remove(null)

        val event =
            LoadEvent.LoadErrorEvent(
                engineTriggeredEpochTimestampMs = eventTime.realtimeMs.elapsedToEpochTime(),
                loadTaskId = loadEventInfo.loadTaskId,
                dataType = mediaLoadData.dataType.toNetworkRequestDataType(),
                trackType = mediaLoadData.trackType.toNetworkRequestTrackType(),
                hostName = loadEventInfo.uri.host,
                responseHeaders = headers as Map<String, List<String>>,
                error = error
            )
        // Stored before publishing so that a player error reported later can be matched to this
        // load by its IOException.
        loadErrorEvents.add(event)
        eventBus.publish(event)
    }

    // Publishes a load canceled event
    override fun onLoadCanceled(
        eventTime: AnalyticsListener.EventTime,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) {
        eventBus.publish(
            LoadEvent.LoadCanceledEvent(
                engineTriggeredEpochTimestampMs = eventTime.realtimeMs.elapsedToEpochTime(),
                loadTaskId = loadEventInfo.loadTaskId,
                dataType = mediaLoadData.dataType.toNetworkRequestDataType(),
                trackType = mediaLoadData.trackType.toNetworkRequestTrackType(),
                hostName = loadEventInfo.uri.host,
                responseHeaders = loadEventInfo.responseHeaders
            )
        )
    }

    /**
     * Turns an elapsedRealtime timestamp into epoch time by subtracting its age from the current
     * epoch time: epoch now 1,000,000, elapsed now 50,000, event at 48,000 gives 998,000.
     */
    private fun Long.elapsedToEpochTime(): Long = Clock.currentTimeMs() - (SystemClock.elapsedRealtime() - this)

    private fun handlePlayerError(playerError: PlayerEvent.ErrorEvent) {
        // Every error handled here carries the stream set by startStreamLoad.
        val playerErrorWithStreamInfo =
            playerError.copy(streamInfo = currentStreamInfo)

        // While the tracker is idle no recovery is evaluated, so the error passes on unchanged
        // with no retry.
        val errorRecoveryEvaluation = if (!playerStateManager.isIdle()) {
            errorRecoveryHandler.evaluateError(
                playerErrorWithStreamInfo
            )
        } else {
            null
        }

        // An event from the evaluation replaces the original error; otherwise the error with
        // stream info is used.
        val resultErrorEvent = errorRecoveryEvaluation?.errorEvent ?: playerErrorWithStreamInfo

        // The flow fails only before the first frame has rendered; the last argument records
        // whether a recovery was found.
        if (!mediaEngineLoadCompleted) {
            getInstrumentation()?.failFlow(
                "MediaEngineLoad",
                resultErrorEvent.exception,
                errorRecoveryEvaluation.hasRecovery()
            )
        }

        // Any retry is started before the resulting error event reaches the state tracker below.
        if (errorRecoveryEvaluation.hasRecovery() && errorRecoveryEvaluation != null) {
            errorRecoveryEvaluation.errorRecovery?.retryPlayback()
        }
        PsdkLogger.infoTagged(
            logTag,
            "Player error recovery result: ${resultErrorEvent.isHandled}"
        )

        // The tracker receives the final event whether or not a recovery was started.
        playerStateManager.onPlaybackState(resultErrorEvent)
    }

    // Logs format changes of default and video tracks
    override fun onDownstreamFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        mediaLoadData: MediaLoadData
    ) {
        // 0: default track type, 2: video track type
        if (mediaLoadData.trackType == 0 || mediaLoadData.trackType == 2) {
            // A null format is skipped, so only known formats are logged.
            mediaLoadData.trackFormat?.let {
                PsdkLogger.debug("onDownstreamFormatChanged $it")
            }
        }
    }

    /**
     * Maps media3 track type constants: 1 audio, 2 video, 3 text as SUBTITLE; every other value, 0
     * included, becomes OTHER.
     */
    private fun Int.toNetworkRequestTrackType(): NetworkRequestTrackType {
        return when (this) {
            1 -> NetworkRequestTrackType.AUDIO
            2 -> NetworkRequestTrackType.VIDEO
            3 -> NetworkRequestTrackType.SUBTITLE
            else -> NetworkRequestTrackType.OTHER
        }
    }

    /**
     * Maps media3 data type constants 1 to 4 to media, initialization, DRM and manifest; every
     * other value becomes OTHER.
     */
    private fun Int.toNetworkRequestDataType(): NetworkRequestDataType {
        return when (this) {
            1 -> NetworkRequestDataType.MEDIA
            2 -> NetworkRequestDataType.MEDIA_INITIALIZATION
            3 -> NetworkRequestDataType.DRM
            4 -> NetworkRequestDataType.MANIFEST
            else -> NetworkRequestDataType.OTHER
        }
    }

    override fun onTimelineChanged(timeline: androidx.media3.common.Timeline, reason: Int) {
        // The value comes from the provider's positionMs, or 0 without a provider; only a positive
        // value is published as the content duration.
        val duration = playbackDurationProvider?.positionMs ?: 0L
        PsdkLogger.debug("onTimelineChanged: timeline: $timeline reason: $reason duration in stream time: $duration")

        if (duration > 0) {
            eventBus.publish(ContentDurationUpdatedEvent(duration))
        }

        // With the flag on, VOD streams stop after the duration event; live streams, or any stream
        // with the flag off, go on to build a timeline.
        if (ConfigFlags.enabled && currentStreamInfo.streamMode == StreamMode.Vod) {
            return
        }

        PsdkLogger.debug("onTimelineChanged generating timeline updated event")

        val dvrWindowStartTime = playbackDurationProvider?.startPositionMs
        // The end is the window start plus the duration: start 10,000 and duration 60,000 give
        // 70,000. Without a provider the end is just the duration.
        val seekableRangeEnd = dvrWindowStartTime?.plus(duration) ?: duration
        val contentMetadata = contentMetadataProvider.contentMetadata

        val seekableStartLimit = ProgramTimeHelper.getStartTimeMs(contentMetadata)
        val seekableEndLimit = ProgramTimeHelper.getEndTimeMs(contentMetadata)

        // The stream range and the limits taken from the content metadata are combined into the
        // range whose first and last values become the timeline's start and end.
        val seekableRange =
            ProgramTimeHelper.getProgramTimeRange(
                streamStartPositionMs = dvrWindowStartTime ?: 0,
                streamEndPositionMs = seekableRangeEnd,
                seekableStartLimitTimeMs = seekableStartLimit,
                seekableEndLimitTimeMs = seekableEndLimit
            )

        PsdkLogger.debug(
            "DVR window start time: $dvrWindowStartTime," +
                " seekable range start time = ${seekableRange.first }," +
                "seekable range end time = ${seekableRange.last }"
        )

        // The timeline has an empty discontinuity id, empty data and no children.
        val actualTimeline = Timeline(
            discontinuityId = "",
            startTime = seekableRange.first,
            duration = duration,
            endTime = seekableRange.last,
            windowStartTimeMs = dvrWindowStartTime,
            isManifestTypeDynamic = playbackDurationProvider?.isReady ?: false,
            getData = { TimelineData.empty },
            createChildren = {}
        )

        // Each timeline built here is published as a manifest update.
        timelineUpdateEventGenerator.generateTimelineUpdatedEvent(
            actualTimeline,
            AdTechController.TimelineUpdateType.MANIFEST_UPDATE
        )
    }

    val isPlayerStateReady: Boolean
        get() = playerStateManager.isPlaybackStarted()

    /**
     * Drops all stored load errors and pushes a ready event straight into the tracker.
     */
    fun clearLoadErrorsAndReset() {
        loadErrorEvents.clear()
        playerStateManager.onPlaybackState(PlayerEvent.PlayerReadyEvent())
    }

    fun startStreamLoad(streamInfo: StreamInfo) {
        // A new flow starts before the flag is reset, so the next first frame completes it, or an
        // earlier error fails it.
        getInstrumentation()
            ?.startFlow("ExoPlayerEventHandler", "MediaEngineLoad", "PlayerLoad")

        mediaEngineLoadCompleted = false
        // The recovery handler is reset for the new stream before the stream is stored.
        errorRecoveryHandler.initWithNewStream(streamInfo)
        currentStreamInfo = streamInfo
    }

    fun setPlaybackDurationProvider(playbackDurationProvider: PlayerControl) {
        this.playbackDurationProvider = playbackDurationProvider
    }

    fun setPlayheadDataProvider(playheadDataProvider: PlayheadProvider) {
        playerStateManager.setPlayheadDataProvider(playheadDataProvider)
    }

    /**
     * Publishes a seek start through the tracker with the target stream position and the playhead
     * as it was before the seek.
     */
    fun emitSeekEvent(
        streamPositionMs: Long,
        oldPlayheadData: PlayheadData,
        seekInitiator: SeekInitiator
    ) {
        playerStateManager.onPlaybackState(
            PlayerEvent.SeekStartEvent(
                intendedSeekPosition = streamPositionMs,
                currentPlayheadData = oldPlayheadData,
                seekInitiator = seekInitiator
            )
        )
    }

    override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, renderApi: Any, playbackSpeed: Long) {
        // Only the first frame after startStreamLoad completes the flow and publishes
        // StreamLoadedEvent; later frames are ignored until the next startStreamLoad.
        if (!mediaEngineLoadCompleted) {
            getInstrumentation()
                ?.completeFlow("MediaEngineLoad")

            eventBus.publish(PlayerEvent.StreamLoadedEvent(currentStreamInfo))
            mediaEngineLoadCompleted = true
        }
    }

    // Remembers the name of the initialized video decoder
    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initDurationMs: Long, initializationTimestampMs: Long) {
        super.onVideoDecoderInitialized(eventTime, decoderName, initDurationMs, initializationTimestampMs)
        // Kept so later codec change events can name the decoder.
        this.videoDecoderName = decoderName
        this.videoRenditionChangeEventHelper.setVideoDecoderName(decoderName)
    }

    // Publishes the video rendition details of a new input format
    override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: Format, decoderReuseEvaluation: DecoderReuseEvaluation?) {
        // Frame rate and bitrate are published even when codecs is null; unset values pass through
        // as Format's no-value markers.
        eventBus.publish(VideoEvent.VideoFrameRateChangeEvent(format.frameRate))
        eventBus.publish(VideoEvent.VideoBitrateChangeEvent(format.bitrate))

        // The codec event and the unknown-codec warning are only produced when the format has a
        // codecs string.
        format.codecs?.let { codecs ->
            val videoCodec = CodecMapper.toVideoCodec(format)
            eventBus.publish(VideoEvent.VideoCodecChangeEvent(codecs, videoCodec, videoDecoderName))

            // An unknown codec publishes a handled, reportable warning with code 0 on the bus
            // directly, bypassing recovery and the state tracker.
            if (videoCodec == VideoCodec.UNKNOWN) {
                eventBus.publish(
                    PlayerEvent.ErrorEvent(
                        0,
                        PlayerWarning(
                            "Mapping unknown video codec, Received codec:${format.codecs}, sampleMimeType:${format.sampleMimeType}"
                        ),
                        shouldBeReported = true,
                        isHandled = true,
                        retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
                    )
                )
            }
        }
        // Without extended metadata, a default instance is used, so the range check still runs.
        val metadata = format.findExtendedFormatMetadata() ?: ExtendedFormatMetadata()
        val dynamicRangeType = format.resolveDynamicRangeType(metadata)
        eventBus.publish(VideoEvent.VideoDynamicRangeChangeEvent(dynamicRangeType))

        // A null codecs string reaches the helper as an empty string.
        videoRenditionChangeEventHelper.setVideoFormat(format.width, format.height, format.frameRate, format.bitrate, format.codecs ?: "", dynamicRangeType)
    }

    // Color space 6: BT.2020; color transfer 7: HLG, 3: SDR, 6: ST 2084
    private fun Format.resolveDynamicRangeType(
        extendedFormatMetadata: ExtendedFormatMetadata
    ): DynamicRangeType =
        when {
            // Order matters: a Dolby Vision manifest MIME type wins over color info, and HLG is
            // checked before SDR. Because && binds tighter than ||, any static HDR info alone
            // yields HDR. If colorInfo is null, every color check fails and the metadata type
            // decides, with UNKNOWN reported as SDR.
            extendedFormatMetadata.manifestMimeType == "video/dolby-vision" -> DynamicRangeType.DOLBY_VISION
            this.colorInfo?.colorSpace == 6 && this.colorInfo?.colorTransfer == 7 -> DynamicRangeType.HLG
            this.colorInfo?.colorTransfer == 3 -> DynamicRangeType.SDR
            this.colorInfo?.colorTransfer == 6 && this.colorInfo?.colorSpace == 6 || this.colorInfo?.hdrStaticInfo != null -> DynamicRangeType.HDR
            extendedFormatMetadata.dynamicRangeType == DynamicRangeType.UNKNOWN -> DynamicRangeType.SDR
            else -> extendedFormatMetadata.dynamicRangeType
        }

    // Publishes the audio bitrate and codec of a new input format
    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // Bitrate is published for every audio format, even one with no codecs string.
        eventBus.publish(AudioRendererEvent.AudioBitrateChangeEvent(format.bitrate))

        // Same path as video, but the event carries no decoder name.
        format.codecs?.let { codecs ->
            val audioCodec = CodecMapper.toAudioCodec(format)
            eventBus.publish(
                AudioRendererEvent.AudioCodecChangeEvent(
                    codecs,
                    audioCodec
                )
            )

            if (audioCodec == AudioCodec.UNKNOWN) {
                eventBus.publish(
                    PlayerEvent.ErrorEvent(
                        0,
                        PlayerWarning(
                            "Mapping unknown audio codec, Received codec:${format.codecs}, sampleMimeType:${format.sampleMimeType}"
                        ),
                        shouldBeReported = true,
                        isHandled = true,
                        retryInfo = ErrorRetryInfo(retryType = ErrorRetryType.INTERNAL_RETRY)
                    )
                )
            }
        }
    }

    override fun onDroppedVideoFrames(eventTime: AnalyticsListener.EventTime, droppedFrames: Int, elapsedMs: Long) {
        // Dropped frames are only logged; no event is published.
        PsdkLogger.debug("onDroppedFrames $droppedFrames $elapsedMs")
    }

    override fun postPlayheadUpdate(
        duration: Long
    ) {
        // The concluded event is posted through MainThreadRunner with a 10 ms delay, carrying the
        // given duration unchanged.
        MainThreadRunner.runDelayed(10L) {
            eventBus.publish(LoadEvent.LoadConcludedEvent(duration))
        }
    }

    companion object
}
