/*
 * Turns player session, load, video, audio, DRM, timeline, cast and ad-range events into Mux Stats
 * SDK playback events, and keeps the customer, video and view metadata that goes with them.
 * onPlaybackSessionEnded is the main entry point: it updates the playhead, records the event as
 * current, routes it to a handler by type, and then stores it as the previous event. Network load
 * events share a map of bandwidth records: a load start creates a record, and later completed,
 * failed or canceled events fill it in and send a request event. Every outgoing event passes
 * through dispatchEvent, which applies a casting gate before handing it to the EventBus that the
 * session's MuxStats instance listens to. The handlers are tied together by shared mutable state
 * (current and next range, owed rebuffer flag, fatal error flag, casting flags), so the order in
 * which events arrive changes what gets sent.
 */
package com.veltavo.mux.tracker

import android.content.Context
import com.veltavo.mux.config.MuxConfig
import com.veltavo.mux.config.MuxConfigDefaults
import com.veltavo.mux.di.KoinHolder
import com.veltavo.mux.di.KoinProvider
import com.veltavo.mux.log.MuxLogger
import com.veltavo.mux.model.ConfigValueState
import com.veltavo.mux.model.CustomerViewData
import com.veltavo.mux.model.VideoSize
import com.veltavo.mux.network.MuxBeaconSender
import com.veltavo.mux.utils.DisplayInfo
import com.veltavo.mux.utils.buildDrmSessionData
import com.veltavo.mux.utils.buildStreamVideoData
import com.veltavo.mux.utils.buildVideoMetadata
import com.veltavo.mux.utils.connectivity.ConnectivityChecker
import com.veltavo.mux.utils.getMainPackagingProfile
import com.veltavo.mux.utils.setAdStrategy
import com.veltavo.mux.utils.setAudioCodec
import com.veltavo.mux.utils.setDrmType
import com.veltavo.mux.utils.setExperimentStrategy
import com.veltavo.mux.utils.setPlayerName
import com.veltavo.mux.utils.setRequestType
import com.veltavo.mux.utils.setResponseCode
import com.veltavo.mux.utils.setSelectedStream
import com.veltavo.mux.utils.setVideoCodec
import com.veltavo.mux.utils.setVideoDynamicRange
import com.veltavo.mux.utils.toHeaderTable
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.mux.config.customerConfig
import com.veltavo.player.common.errors.PlayerAlreadyDestroyedException
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.AudioRendererEvent as AudioEvent
import com.veltavo.player.common.events.CastSessionStateEvent
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.LoadEvent.LoadCanceledEvent
import com.veltavo.player.common.events.LoadEvent.LoadCompletedEvent
import com.veltavo.player.common.events.LoadEvent.LoadConcludedEvent
import com.veltavo.player.common.events.LoadEvent.LoadErrorEvent
import com.veltavo.player.common.events.LoadEvent.LoadStartedEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvent.ContentLoadRequestedEvent
import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackCompletedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackEndedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInfoResolutionEndEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackInterruptedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackPausedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackResumedEvent
import com.veltavo.player.common.events.PlayerEvent.PlaybackStartedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReadyEvent
import com.veltavo.player.common.events.PlayerEvent.PlayerReleasedEvent
import com.veltavo.player.common.events.PlayerEvent.PlayheadUpdatedEvent
import com.veltavo.player.common.events.PlayerEvent.SeekStartEvent
import com.veltavo.player.common.events.PlayerEvent.StreamLoadedEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.events.VideoEvent
import com.veltavo.player.common.events.VideoEvent.VideoBitrateChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoCodecChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoDynamicRangeChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoFrameRateChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoRenditionChangeEvent
import com.veltavo.player.common.events.VideoEvent.VideoSizeChangeEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.ErrorClassification
import com.veltavo.player.common.models.NetworkRequestDataType
import com.veltavo.player.common.models.NetworkRequestTrackType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.Chapter
import com.veltavo.player.common.models.timeline.Range
import com.veltavo.player.common.utils.PlayerError as PlayerErrorCode
import com.veltavo.mux.config.playerConfig
import com.veltavo.mux.config.envKey
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.playbackinfo.ResolverException
import com.veltavo.player.timelinemanager.SeekFlagHolder
import com.veltavo.player.utils.adstrategy.AdStrategyResolver
import com.veltavo.mux.utils.getDrmName
import com.veltavo.mux.utils.isNotEmptyString
import org.koin.core.component.inject

/**
 * The default for the last constructor parameter resolves SeekFlagHolder from the "playerSession"
 * Koin scope and throws PlayerAlreadyDestroyedException when that scope is gone, so the class must
 * be built while a player session exists. As an IPlayerListener, the class answers the MuxStats
 * instance's queries through the getters below, which read the fields the event handlers update.
 */
internal class PlaybackMuxTracker(
    private val context: Context,
    private val config: MuxConfig,
    private val dispatcher: com.mux.stats.sdk.core.events.EventBus = com.mux.stats.sdk.core.events.EventBus(),
    override val koinInstance: org.koin.core.Koin = KoinHolder.getKoin(context),
    private val timelineManagerFeatureConfigProvider: SeekFlagHolder =
        (PlayerDi.requireKoin().getScopeOrNull("playerSession") ?: throw PlayerAlreadyDestroyedException())
            .get(SeekFlagHolder::class, null, null),
) : PlaybackEventListener, KoinProvider, com.mux.stats.sdk.muxstats.IPlayerListener {

    /**
     * The three services are injected lazily through koinInstance, and onDestroy releases them.
     * The init block touches networkService and connectivityMonitor, so those two are resolved
     * during construction.
     */
    private val networkService by inject<MuxBeaconSender>()
    /**
     * Supplies the player size passed to MuxStats at session start and the scale factor that
     * onVideoSizeChanged applies to view sizes.
     */
    private val screenMetrics by inject<DisplayInfo>()
    private val connectivityMonitor by inject<ConnectivityChecker>()
    /**
     * onSeekCompleted creates these bandwidth records and stores them under the request id. The
     * completed, failed and canceled handlers look them up by load task id, and
     * onBufferingStarted(LoadConcludedEvent) removes them.
     */
    private val pendingRequests = HashMap<Long, com.mux.stats.sdk.core.model.BandwidthMetricData>()


    /**
     * Works together with casting as a gate: it starts true, is cleared when a cast session
     * starts, and is set back to true once a PauseEvent gets through the gate.
     */
    private var playbackActive = true
    private var playerVersion: String = ""
        private set
    /**
     * Holds the codec from the latest VideoRenditionChangeEvent and is returned from
     * getPlayerName. playerFormat holds that event's bitrate.
     */
    private var playerName: String = ""
    private var playerFormat: Int = 0
    private var isLive: String = "false"

    // Playback fields
    private var muxPlayer: com.mux.stats.sdk.muxstats.MuxStats? = null
    /**
     * Set when playback info resolves; its extras supply the experiment tag for the primary stream
     * and for a fallback stream.
     */
    private var playable: Playable? = null
    /**
     * Set when a RebufferStartEvent is sent, so that sendPendingEvent knows a matching
     * RebufferEndEvent is still owed.
     */
    private var pendingRebuffer = false
    /**
     * Updated only by rendition changes that carry a positive width and height; until then it
     * reports 0 by 0.
     */
    override var sourceSize: VideoSize = VideoSize(0, 0)
    /**
     * Set by onVideoSizeChanged after scaling by the screen factor, and read by the view width and
     * height getters.
     */
    override var viewSize: VideoSize = VideoSize(0, 0)
    /**
     * True when applyStreamInfo finds a non-empty packaging profile. While true, a video codec
     * change does not overwrite the encoding variant.
     */
    private var hasStreamUrl = false
    /**
     * Stored at session start; applyStreamInfo uses it to build stream video data, so a stream
     * applied before any session has started gets null metadata.
     */
    private var contentMetadata: ContentMetadata? = null

    /**
     * onAdEvent writes nextRange first and currentRange last. While the range handlers run,
     * nextRange therefore holds the new range and currentRange still holds the previous one. For
     * example, moving from a chapter into an ad gives isInAdBreak true and isCurrentRangeAdBreak
     * false.
     */
    private var currentRange: Range? = null
    private var nextRange: Range? = null
    /**
     * onPlaybackSessionEnded writes currentEvent before routing and previousEvent after, so inside
     * a handler currentEvent is the event being handled and previousEvent is the one before it.
     */
    private var previousEvent: PlayerEvent? = null
    private var currentEvent: PlayerEvent? = null
    /**
     * Set when a fatal error is dispatched. It blocks PlayEvent in dispatchPlayerReady until
     * resumePlayback clears it on the next range change.
     */
    private var fatalError = false
    /**
     * True only while the latest cast state is CastSessionStartingEvent; any other cast state
     * turns it off.
     */
    private var casting = false
    /**
     * The latest stream playhead, updated through setPlayheadPosition; durationMs comes from
     * timeline updates.
     */
    override var playheadMs: Long = 0L
    override var durationMs: Long = 0L
    /**
     * Returned as the playback rate; it holds the latest positive video frame rate from a
     * rendition change and starts at 0.
     */
    private var playbackRate: Float = 0.0f

    /**
     * One shared CustomerData object: applyMuxData mutates it in place, and it is handed to
     * MuxStats both at creation and on every update.
     */
    private val videoData = com.mux.stats.sdk.core.model.CustomerData(
        config.customerConfig.playerData,
        com.mux.stats.sdk.core.model.CustomerVideoData(),
        com.mux.stats.sdk.core.model.CustomerViewData(),
    )

    /**
     * The setX helpers write custom fields here. applyMuxData attaches it to videoData, so a
     * helper's change reaches MuxStats only when applyMuxData next runs.
     */
    private val customerData = com.mux.stats.sdk.core.model.CustomData()

    /**
     * These are calls on the MuxStats class, not on an instance, and they run before any MuxStats
     * is created in onSessionStarted.
     */
    init {
        com.mux.stats.sdk.muxstats.MuxStats.setHostDevice(MuxConfigDefaults(config.playerConfig, connectivityMonitor))
        com.mux.stats.sdk.muxstats.MuxStats.setHostNetworkApi(networkService)
    }

    /**
     * Emits the deferred RebufferEndEvent at most once per flag set. It is called before other playback
     * dispatches so the deferred event comes first.
     */
    private fun sendPendingEvent() {
        if (pendingRebuffer) {
            dispatchEvent(com.mux.stats.sdk.core.events.playback.RebufferEndEvent(null))
            pendingRebuffer = false
        }
    }

    /**
     * Fixed answers that do not depend on the stream: program time, manifest newest time and the
     * holdbacks return -1, and the target duration returns null.
     */
    override fun getPlayerProgramTime(): Long = -1

    override fun getPlayerViewWidth(): Int = viewSize.width

    override fun getPlaybackRate(): Float = playbackRate

    override fun getPlayerName(): String = playerName

    override fun getPlayerManifestNewestTime(): Long = -1

    override fun getSourceHeight(): Int = sourceSize.height

    override fun getVideoHoldback(): Long = -1

    override fun getPlayerViewHeight(): Int = viewSize.height

    /**
     * Reads the value last written by setPlayheadPosition, which runs on almost every session
     * event.
     */
    override fun getCurrentPosition(): Long = playheadMs

    override fun getSourceWidth(): Int = sourceSize.width

    /**
     * Reports not paused only when the next range is outside an ad break and the current event is
     * PlaybackEndedEvent. For example, during an ad, or after a PlaybackResumedEvent, it returns
     * true.
     */
    override fun isPaused(): Boolean = isInAdBreak() || currentEvent !is PlaybackEndedEvent

    override fun getPlayerFormat(): Int = playerFormat

    override fun getPlayerVersion(): String = playerVersion

    override fun getSourceDuration(): Long = durationMs

    override fun getVideoPartHoldback(): Long = -1

    override fun getVideoPartTargetDuration(): Long = -1

    override fun getVideoTargetDuration(): Long? = null

    /**
     * Handles a new active range in a fixed order: first the ad-break handler if the range's
     * parent is an AdBreak, then the chapter handler if the range is a Chapter (both run for a
     * Chapter inside an AdBreak), then resumePlayback. Outside an ad, resumePlayback sends
     * PlayingEvent; inside an ad it only clears fatalError.
     */
    override fun onAdEvent(event: ActiveRangeChangeEvent) {
        nextRange = event.range
        if (event.range.parent is AdBreak) {
            onAdBreakChanged(event.range, event.playheadData)
        }
        if (event.range is Chapter) {
            onChapterChanged(event.range, event.playheadData)
        }
        resumePlayback()
        currentRange = event.range
    }

    /**
     * Sends TimeUpdateEvent first. If the previous range was in an ad break it sends AdEndedEvent;
     * otherwise it flushes any owed RebufferEndEvent and sends PauseEvent followed by
     * AdBreakStartEvent. It always finishes with AdPlayingEvent and then AdRequestEvent.
     */
    fun onAdBreakChanged(range: Range, data: PlayheadData) {
        updatePlayhead(data)
        if (isCurrentRangeAdBreak()) {
            dispatchAdBreakStart()
        } else {
            sendPendingEvent()
            dispatchEvent(com.mux.stats.sdk.core.events.playback.PauseEvent(null))
            dispatchPlayerPause()
        }
        dispatchAdStart()
        dispatchAdEnd()
    }

    /**
     * Takes a LoadCompletedEvent. Unlike the failed and canceled paths, it sends nothing when no
     * record exists for the load task id. The record stays in the map until a LoadConcludedEvent
     * removes it.
     */
    override fun onAdBreakStarted(event: LoadCompletedEvent) {
        val request = pendingRequests[event.loadTaskId]
        if (request == null) {
            MuxLogger.logMissingRequest(MSG_NETWORK_LOAD_COMPLETED_MISSING)
            return
        }
        request.setRequestResponseEnd(event.responseEndMs)
        request.setRequestBytesLoaded(event.bytesLoaded)
        request.setRequestCurrentLevel(event.currentLevel)
        request.setRequestResponseStart(event.responseStartMs)
        request.setRequestResponseHeaders(toHeaderTable(event.responseHeaders))
        dispatchRequestEvent(request, com.mux.stats.sdk.core.events.playback.RequestCompleted(null))
    }

    /**
     * Takes a LoadErrorEvent. When no record exists, it builds a partial one from the data type,
     * track type and host, so a RequestFailed is still sent, just without start time, URL or
     * sizes. setResponseCode derives the response code from the data type and the error.
     */
    override fun onBufferingEnded(event: LoadErrorEvent) {
        var request = pendingRequests[event.loadTaskId]
        if (request == null) {
            MuxLogger.logMissingRequest(MSG_NETWORK_LOAD_CANCELED_NO_DATA)
            request = createNetworkRequest(event.dataType, event.trackType, event.hostName)
        }
        request.setRequestResponseEnd(event.responseEndMs)
        request.setRequestBytesLoaded(event.bytesLoaded)
        request.setRequestError(event.error?.toString())
        request.setRequestErrorText(event.error?.message)
        request.setRequestResponseHeaders(toHeaderTable(event.responseHeaders))
        setResponseCode(request, event.dataType, event.error)
        dispatchRequestEvent(request, com.mux.stats.sdk.core.events.playback.RequestFailed(null))
    }

    /**
     * Takes a PlaybackCompletedEvent and always sends TimeUpdateEvent. It starts a rebuffer only
     * when the event just before this one was PlaybackEndedEvent and the next range is not an ad.
     */
    override fun onBufferingEnded(event: PlaybackCompletedEvent) {
        dispatchPlayheadUpdate()
        if (previousEvent is PlaybackEndedEvent && !isInAdBreak()) {
            // This marks an event as owed. sendPendingEvent emits RebufferEndEvent once before the next
            // play, pause, resume or seek-related dispatch, then clears the flag.
            pendingRebuffer = true
            dispatchEvent(com.mux.stats.sdk.core.events.playback.RebufferStartEvent(null))
        }
    }

    /**
     * Removes the record stored under the concluded request id. After that, late completed events
     * for the same id are dropped, and failed or canceled events fall back to a partial record.
     */
    override fun onBufferingStarted(event: LoadConcludedEvent) {
        pendingRequests.remove(event.requestId)
    }

    /**
     * Takes a PlaybackResumedEvent. It flushes any owed RebufferEndEvent first; then, outside an
     * ad it sends PauseEvent, and inside an ad it sends AdPlayEvent through dispatchRebufferStart.
     */
    override fun onBufferingStarted(event: PlaybackResumedEvent) {
        sendPendingEvent()
        if (!isInAdBreak()) {
            dispatchEvent(com.mux.stats.sdk.core.events.playback.PauseEvent(null))
        } else {
            dispatchRebufferStart()
        }
    }

    /**
     * When the previous range belonged to an ad break, it sends AdEndedEvent and then
     * AdBreakEndEvent. The playhead update comes last, so its TimeUpdateEvent follows those
     * events.
     */
    fun onChapterChanged(chapter: Chapter, data: PlayheadData) {
        if (isCurrentRangeAdBreak()) {
            dispatchAdBreakStart()
            dispatchChapterEnd()
        }
        updatePlayhead(data)
    }

    /**
     * Listeners are removed before the bus is flushed and the services are released. Setting
     * muxPlayer to null makes later applyMuxData and setPlayerSize calls do nothing.
     */
    override fun onDestroy() {
        dispatcher.removeAllListeners()
        dispatcher.flush()
        networkService.release()
        connectivityMonitor.release()
        screenMetrics.release()
        muxPlayer?.release()
        muxPlayer = null
    }

    override fun onDrmConfigurationChanged(event: DrmConfigurationChangedEvent) {
        // Replaces the whole view data object with one built from the DRM session, including the
        // event's session id.
        applyMuxData(viewDataPlayer = buildDrmSessionData(event.sessionId, event).toSdkViewData())
    }

    override fun onFallbackStream(event: StreamLoadedEvent) {
        // Apply the fallback stream's experiment tag when playback falls back
        if (event.streamInfo.type == StreamInfo.Type.FALLBACK) {
            // Also rewrites the DRM type, the selected stream and the stream video data for the
            // fallback stream.
            applyStreamInfo(event.streamInfo)
            (playable?.extras?.get("FALLBACK_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String)?.let {
                applyMuxData(encodingVariant = it)
            }
        }
    }

    override fun onMediaLoaded(castState: CastSessionStateEvent) {
        // Any other cast state clears casting, and all events then flow again. A starting session
        // opens the one-time PauseEvent pass by clearing playbackActive.
        casting = castState is CastSessionStateEvent.CastSessionStartingEvent
        // Ending a cast leaves playbackActive as it is. That is harmless, because with casting
        // false the gate lets every event through.
        if (casting) playbackActive = false
    }

    override fun onMetadataLoaded(event: PlaybackProgressEvent) {
        // Each progress event sends one TimeUpdateEvent with the new stream playhead.
        updatePlayhead(event.playheadData)
    }

    /**
     * Takes a PlaybackStartedEvent, whose only own effect is to flush an owed RebufferEndEvent.
     * PlayEvent and PlayingEvent for it come from resumePlayback on range changes.
     */
    override fun onPlaybackAbandoned(event: PlaybackStartedEvent) = sendPendingEvent()

    /**
     * Takes a PlayheadUpdatedEvent and sends SeekedEvent, after any owed RebufferEndEvent so that
     * the rebuffer closes first.
     */
    override fun onPlaybackCompleted(event: PlayheadUpdatedEvent) {
        sendPendingEvent()
        dispatchEvent(com.mux.stats.sdk.core.events.playback.SeekedEvent(null))
    }

    /**
     * Only codec and rendition changes update data; bitrate, dynamic range, frame rate and size
     * changes are ignored here. For a codec change, the raw codec is written as the encoding
     * variant only when no packaging profile was found.
     */
    override fun onPlaybackError(event: VideoEvent) {
        when (event) {
            is VideoCodecChangeEvent -> {
                setVideoCodec(customerData, event.mappedVideoCodec.codecName)
                val videoDataModel = if (!hasStreamUrl) {
                    videoData.getCustomerVideoData().apply { setVideoEncodingVariant(event.videoCodec) }
                } else {
                    null
                }
                applyMuxData(videoDataModel)
            }

            is VideoRenditionChangeEvent -> {
                (event as? VideoRenditionChangeEvent)?.apply {
                    // Rendition values are kept only when they are meaningful: a 1920 by 1080
                    // rendition at 29.97 fps sets sourceSize to 1920x1080 and the rate to 29.97,
                    // while a width of 0 or a rate of 0 keeps the previous values.
                    playerName = videoCodec
                    playerFormat = videoBitrate
                    if (videoFrameRate > 0.0f) playbackRate = videoFrameRate
                    if (videoWidth > 0 && videoHeight > 0) sourceSize = VideoSize(videoWidth, videoHeight)
                    setVideoDynamicRange(customerData, dynamicRangeType.value)
                    // Pushes the new dynamic range to MuxStats before RenditionChangeEvent is
                    // sent, then sends a TimeUpdateEvent.
                    applyMuxData()
                    dispatchEvent(com.mux.stats.sdk.core.events.playback.RenditionChangeEvent(null))
                    dispatchPlayheadUpdate()
                }
            }

            is VideoBitrateChangeEvent, is VideoDynamicRangeChangeEvent,
            is VideoFrameRateChangeEvent, is VideoSizeChangeEvent,
            -> {}
        }
    }

    /**
     * Takes a LoadCanceledEvent and follows the same missing-record fallback as the failed path.
     * The cancel reason is always the fixed text "genericLoadCanceled".
     */
    override fun onPlaybackStarted(event: LoadCanceledEvent) {
        var request = pendingRequests[event.loadTaskId]
        if (request == null) {
            MuxLogger.logMissingRequest(MSG_NETWORK_LOAD_CANCELED_NO_DATA)
            request = createNetworkRequest(event.dataType, event.trackType, event.hostName)
        }
        request.setRequestResponseEnd(event.responseEndMs)
        request.setRequestBytesLoaded(event.bytesLoaded)
        request.setRequestCancel("genericLoadCanceled")
        request.setRequestResponseHeaders(toHeaderTable(event.responseHeaders))
        dispatchRequestEvent(request, com.mux.stats.sdk.core.events.playback.RequestCanceled(null))
    }

    /**
     * Every routed event first sends a TimeUpdateEvent through updatePlayhead. PlaybackPausedEvent
     * and event types not listed send nothing more, and PlayerReadyEvent goes to a handler with an
     * empty body.
     */
    override fun onPlaybackSessionEnded(event: PlayerEvent) {
        updatePlayhead(event.playheadData)
        currentEvent = event
        when (event) {
            is ContentLoadRequestedEvent -> onSessionStarted(event)
            is PlaybackInfoResolutionEndEvent -> onPlayableResolved(event)
            is PlaybackEndedEvent -> onPlayStateChange(event)
            is PlaybackResumedEvent -> onBufferingStarted(event)
            is SeekStartEvent -> onSourceChanged(event)
            is PlayheadUpdatedEvent -> onPlaybackCompleted(event)
            is PlaybackCompletedEvent -> onBufferingEnded(event)
            is PlaybackStartedEvent -> onPlaybackAbandoned(event)
            is ErrorEvent -> onPlayerError(event)
            is PlaybackPausedEvent -> {}
            is PlaybackInterruptedEvent -> onStreamStalled(event)
            is StreamLoadedEvent -> onFallbackStream(event)
            is PlayerReadyEvent -> onUnhandledEvent(event)
            is PlayerReleasedEvent -> onPlaybackStarted(event)
            else -> Unit
        }
        previousEvent = event
    }

    /**
     * A null playable is reported as a warning, so the view continues. Otherwise the primary
     * stream info is applied before the experiment tag, so the tag is set after the stream data
     * update.
     */
    override fun onPlayableResolved(event: PlaybackInfoResolutionEndEvent) {
        if (event.playable == null) {
            MuxLogger.logMissingRequest(MSG_PLAYABLE_NULL)
            buildAndDispatchError(
                severity = com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity.ErrorSeverityWarning,
                errorCode = "NullPlayable",
                title = "pir:warning::illegal.argument",
                message = MSG_PLAYABLE_NULL_ERROR,
            )
        } else {
            playable = event.playable
            event.playable?.getStreamInfo(StreamInfo.Type.PRIMARY)?.also {
                applyStreamInfo(it)
            }
            (playable?.extras?.get("PRIMARY_STREAM_TAG_EXPERIMENT_EXTRAS_KEY") as? String)?.let {
                applyMuxData(encodingVariant = it)
            }
            event.metrics
        }
    }

    override fun onPlayerError(event: ErrorEvent) {
        when (event.errorCode) {
            // A login playback-window error only ends the view; no error event is sent for it.
            PlayerErrorCode.PlaybackWindowError.Login().code -> {
                dispatchViewEnd()
            }

            // When the error code equals DEVICE_OFFLINE, the fixed code DEFAULT_ERROR_CODE is sent
            // with a connectivity-lost title.
            DEVICE_OFFLINE -> {
                dispatchPlayerError(event, DEFAULT_ERROR_CODE, "general:network::connectivity.lost")
            }

            else -> {
                inspectPlaybackInfoError(event)
                // With a classification, its numeric value becomes the code and its string form
                // becomes the title. Without one, DetectPlayerErrorCode supplies the code and
                // buildErrorDescription supplies the title.
                val type = when (val cls = event.classification) {
                    null -> DetectPlayerErrorCode.detect(event).toString()
                    else -> cls.numeric.toString()
                }
                val details = when (val cls = event.classification) {
                    null -> buildErrorDescription(event)
                    else -> buildErrorClassification(event, cls)
                }
                dispatchPlayerError(event, type, details)
            }
        }
    }

    override fun onPlayerStateChanged(event: TimelineUpdatedEvent) {
        // The duration is stored before the playhead update, so later applyStreamInfo calls build
        // stream data with this duration.
        durationMs = event.timeline.duration
        updatePlayhead(event.playheadData)
    }

    override fun onPlayStateChange(event: PlaybackEndedEvent) {
        // Takes a PlaybackEndedEvent. Inside an ad it sends AdRequestEvent. Outside an ad,
        // resumePlayback sends PlayEvent (unless blocked by a fatal error), any owed
        // RebufferEndEvent, then PlayingEvent.
        if (isInAdBreak()) dispatchAdEnd() else resumePlayback()
    }

    /**
     * Takes a LoadStartedEvent and builds a new bandwidth record that is not dispatched yet. The
     * request start comes from the engine's timestamp, while the request time is the wall clock at
     * handling.
     */
    override fun onSeekCompleted(event: LoadStartedEvent) {
        val request = com.mux.stats.sdk.core.model.BandwidthMetricData()
        request.setRequestStart(event.engineTriggeredEpochTimestampMs)
        request.setRequestTime(System.currentTimeMillis())
        request.setRequestMediaStartTime(event.mediaStartTimeMs)
        request.setRequestUrl(event.url)
        request.setRequestHostName(event.hostName)
        request.setRequestResponseHeaders(null)
        request.setRequestRenditionLists(emptyList())
        setRequestType(request, event.dataType, event.trackType)

        // Sizes are recorded only when both are positive; audio or manifest loads that carry 0
        // leave the size unset.
        if (event.videoWidth > 0 && event.videoHeight > 0) {
            request.setRequestVideoWidth(event.videoWidth)
            request.setRequestVideoHeight(event.videoHeight)
        }

        if (event.dataType == NetworkRequestDataType.MEDIA) {
            // Only media segments get a duration: a start of 10000 ms and an end of 16000 ms give
            // 6000 ms.
            request.setRequestMediaDuration(event.mediaEndTimeMs - event.mediaStartTimeMs)
        }

        // Stored under the request id; a second start with the same id replaces the earlier
        // record.
        pendingRequests[event.requestId] = request
    }

    override fun onSessionStarted(event: ContentLoadRequestedEvent) {
        val settings = FeatureConfigProvider.getPlayerSettings()
        val customerSessionData = CustomerViewData(event.sessionId)
        // Resolves to the fixed CMCD value when the CMCD feature flag is true and to null
        // otherwise; null leaves the page type untouched.
        val encodingVariant = FeatureConfigProvider.isExoPlayerCmcdEnabled().takeIf { it }
            ?.let { MUX_CMCD_ENCODING_VARIANT }

        contentMetadata = event.contentMetadata
        setSelectedStream(customerData, StreamInfo.Type.PRIMARY.toString())
        setPlayerName(customerData, settings.playerName)
        setExperimentStrategy(
            customerData,
            buildPlayerFeatureFlags(),
        )
        setAdStrategy(
            customerData,
            AdStrategyResolver.selectAdStrategy(config.playerConfig.adStrategy),
        )
        // This update runs while muxPlayer may still hold the previous session's MuxStats, which
        // receives it just before being released below.
        applyMuxData(
            buildVideoMetadata(event.contentMetadata).toSdkVideoData(),
            customerSessionData.toSdkViewData(),
            cmcdFlag = encodingVariant,
            autoPlay = event.isAutoPlay,
        )
        muxPlayer?.let {
            dispatcher.removeListener(it)
            it.release()
        }
        // A fresh MuxStats is created on every session start, with this tracker as its listener
        // and the shared videoData.
        val muxStats = com.mux.stats.sdk.muxstats.MuxStats(
            this,
            config.playerConfig.playerName,
            videoData,
            com.mux.stats.sdk.core.CustomOptions(),
        )
        muxStats.setEnvironmentKey(config.envKey, true)
        muxPlayer = muxStats
        // Registered before the start events below so the new instance receives PlayerReadyEvent,
        // ViewInitEvent and PlayEvent.
        dispatcher.addListener(muxStats)
        setPlayerSize(screenMetrics.width, screenMetrics.height)
        dispatchEvent(com.mux.stats.sdk.core.events.playback.PlayerReadyEvent(null))
        dispatchEvent(com.mux.stats.sdk.core.events.playback.ViewInitEvent(null))
        dispatchPlayerReady()
    }

    /**
     * Takes a SeekStartEvent and sends SeekingEvent without first flushing an owed
     * RebufferEndEvent.
     */
    override fun onSourceChanged(event: SeekStartEvent) = dispatchEvent(com.mux.stats.sdk.core.events.playback.SeekingEvent(null))

    /**
     * Clears the current event and next range but keeps currentRange. Afterwards isInAdBreak is
     * false, and resumePlayback's PlayEvent condition fails until new events arrive.
     */
    override fun onStop() {
        currentEvent = null
        nextRange = null
    }

    /**
     * Only an audio codec change updates data, by setting the custom audio codec field and pushing
     * it; bitrate changes are ignored.
     */
    override fun onStreamStalled(event: AudioEvent) {
        when (event) {
            is AudioEvent.AudioCodecChangeEvent -> {
                setAudioCodec(customerData, event.mappedAudioCodec.codecName)
                applyMuxData()
            }

            is AudioEvent.AudioBitrateChangeEvent,
            -> {
            } // do nothing
        }
    }

    /**
     * Takes a PlaybackInterruptedEvent and sends EndedEvent, just as a PlayerReleasedEvent does
     * below.
     */
    override fun onStreamStalled(event: PlaybackInterruptedEvent) = dispatchEvent(com.mux.stats.sdk.core.events.playback.EndedEvent(null))

    override fun onVideoSizeChanged(width: Int, height: Int) {
        // Sizes are multiplied by the screen scale factor and truncated: a width of 400 with a
        // factor of 2.625 becomes 1050.
        val factor = screenMetrics.scaleFactor
        viewSize = VideoSize(
            (width * factor).toInt(),
            (height * factor).toInt(),
        )
    }

    /**
     * Nothing to send here; onSessionStarted already sent Mux PlayerReadyEvent for the session.
     */
    override fun onUnhandledEvent(event: PlayerReadyEvent) {
    }

    override fun onPlaybackStarted(event: PlayerReleasedEvent) = dispatchEvent(com.mux.stats.sdk.core.events.playback.EndedEvent(null))

    /**
     * Each non-null argument overwrites its part of videoData, and a null argument leaves that
     * part as it is. With no arguments, the call only reattaches the custom data and pushes
     * videoData to the current MuxStats, if any.
     */
    fun applyMuxData(
        videoDataModel: com.mux.stats.sdk.core.model.CustomerVideoData? = null,
        viewDataPlayer: com.mux.stats.sdk.core.model.CustomerViewData? = null,
        encodingVariant: String? = null,
        cmcdFlag: String? = null,
        autoPlay: Boolean? = null,
    ) {
        videoDataModel?.let { videoData.setCustomerVideoData(it) }
        viewDataPlayer?.let { videoData.setCustomerViewData(it) }
        encodingVariant?.let { videoData.getCustomerPlayerData().setExperimentName(it) }
        // The CMCD value becomes the page type only while the customer config has an empty
        // override and an UNSET override state, so a configured override is never replaced.
        cmcdFlag?.takeIf {
            config.customerConfig.cmcdOverride.isEmpty() &&
                config.customerConfig.cmcdOverrideState == ConfigValueState.UNSET
        }?.let {
            videoData.getCustomerPlayerData().setPageType(it)
        }
        autoPlay?.let {
            videoData.getCustomerPlayerData().setPlayerAutoplayOn(it)
        }
        videoData.setCustomData(customerData)
        muxPlayer?.updateCustomerData(videoData)
    }

    /**
     * Reads the playback info request metadata of a resolver error; the value is not used further.
     */
    private fun inspectPlaybackInfoError(event: ErrorEvent) {
        (event.exception as? ResolverException)?.resolverError?.playbackInfoRequestMetadata
    }

    fun applyStreamInfo(info: StreamInfo) {
        // An empty packaging profile clears hasStreamUrl, so codec changes can set the encoding
        // variant again.
        hasStreamUrl = getMainPackagingProfile(info).isNotEmpty()
        setDrmType(customerData, getDrmName(info.drm))
        setSelectedStream(customerData, info.type.toString())
        // Uses contentMetadata and durationMs as they are at call time; before a timeline update,
        // the duration passed is 0.
        applyMuxData(buildStreamVideoData(contentMetadata, info, durationMs).toSdkVideoData())
    }

    fun updatePlayhead(data: PlayheadData) {
        setPlayheadPosition(data.streamPlayheadMs)
    }

    /**
     * A TimeUpdateEvent is sent even when the position has not changed.
     */
    fun setPlayheadPosition(positionMs: Long) {
        playheadMs = positionMs
        dispatchPlayheadUpdate()
    }

    /**
     * Sends AdEndedEvent; it is called when leaving a range whose parent was an ad break.
     */
    private fun dispatchAdBreakStart() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdEndedEvent(null))

    /**
     * Sends AdRequestEvent, both at the end of an ad break change and when playback ends inside an
     * ad.
     */
    private fun dispatchAdEnd() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdRequestEvent(null))

    /**
     * Sends AdPlayingEvent after each ad break change.
     */
    private fun dispatchAdStart() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdPlayingEvent(null))

    /**
     * Sends AdBreakEndEvent, after AdEndedEvent, when a chapter follows an ad break range.
     */
    private fun dispatchChapterEnd() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdBreakEndEvent(null))

    /**
     * Sends AdBreakStartEvent after the PauseEvent on entry into an ad break from a non-ad range.
     */
    private fun dispatchPlayerPause() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdBreakStartEvent(null))

    private fun dispatchPlayheadUpdate() = dispatchEvent(com.mux.stats.sdk.core.events.playback.TimeUpdateEvent(null))

    /**
     * Sends AdPlayEvent when playback resumes inside an ad.
     */
    private fun dispatchRebufferStart() = dispatchEvent(com.mux.stats.sdk.core.events.playback.AdPlayEvent(null))

    /**
     * Clears fatalError on every call, even inside an ad. Outside an ad the order is PlayEvent
     * (only for the four listed current events), then any owed RebufferEndEvent, then
     * PlayingEvent.
     */
    private fun resumePlayback() {
        fatalError = false
        if (!isInAdBreak()) {
            if (currentEvent is PlaybackStartedEvent ||
                currentEvent is PlayheadUpdatedEvent ||
                currentEvent is PlaybackResumedEvent ||
                currentEvent is PlaybackEndedEvent
            ) {
                dispatchPlayerReady()
            }
            sendPendingEvent()
            dispatchEvent(com.mux.stats.sdk.core.events.playback.PlayingEvent(null))
        }
    }

    private fun setPlayerSize(width: Int, height: Int) {
        // Does nothing before the first session start, because muxPlayer is still null.
        muxPlayer?.setPlayerSize(width, height)
    }

    private fun dispatchPlayerError(
        event: ErrorEvent,
        errorCode: String,
        details: String,
    ) {
        // Only an explicit true for isHandled gives a warning; false or null gives a fatal error,
        // which also ends the view.
        val severity = when (event.isHandled == true) {
            true -> com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity.ErrorSeverityWarning
            false -> com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity.ErrorSeverityFatal
        }
        // The message starts with "msg:" only when the event has a classification.
        buildAndDispatchError(
            severity = severity,
            errorCode = errorCode,
            title = details,
            message = buildErrorMessage(event, event.classification != null),
        )
    }

    private fun buildAndDispatchError(
        severity: com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity,
        errorCode: String,
        title: String,
        message: String,
    ) {
        // The error code and title go into PlayerData, and the message and severity go to the
        // event itself.
        val error = com.mux.stats.sdk.core.model.PlayerData().apply {
            setPlayerErrorCode(errorCode)
            setPlayerErrorMessage(title)
        }
        val errorEvent = com.mux.stats.sdk.core.events.playback.ErrorEvent(
            error,
            message,
            severity,
        )
        // The severity text is "warning" for warnings and "fatal" for every other severity.
        error.setPlayerErrorSeverity(
            when (severity) {
                com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity.ErrorSeverityWarning -> "warning"
                else -> "fatal"
            },
        )
        dispatchErrorEvent(errorEvent)
    }

    private fun dispatchErrorEvent(errorEvent: com.mux.stats.sdk.core.events.playback.ErrorEvent) {
        MuxLogger.logDispatch("dispatch ErrorEvent" + " " + errorEvent.getPlayerData().getPlayerErrorCode() + " " + errorEvent.getPlayerData().getPlayerErrorMessage())
        dispatchEvent(errorEvent)
        // After a fatal error, the view is ended and fatalError blocks PlayEvent until the next
        // range change clears it.
        if (errorEvent.getErrorSeverity() == com.mux.stats.sdk.core.events.playback.ErrorEvent.ErrorSeverity.ErrorSeverityFatal) {
            fatalError = true
            dispatchViewEnd()
        }
    }

    /**
     * Reads the range that was active before the latest onAdEvent, because currentRange is updated
     * last there.
     */
    private fun isCurrentRangeAdBreak(): Boolean = currentRange?.parent is AdBreak

    /**
     * Check if the next active range is an ad.
     */
    private fun isInAdBreak(): Boolean = nextRange?.parent is AdBreak

    /**
     * Reached from login errors and from every fatal error dispatch.
     */
    private fun dispatchViewEnd() {
        MuxLogger.logDispatch("dispatch ViewEndEvent")
        dispatchEvent(com.mux.stats.sdk.core.events.playback.ViewEndEvent(null))
    }

    private fun createNetworkRequest(
        type: NetworkRequestDataType,
        trackType: NetworkRequestTrackType,
        hostName: String,
    ): com.mux.stats.sdk.core.model.BandwidthMetricData {
        // Builds a partial record with only type, host and an empty rendition list; the caller
        // adds timings, bytes and headers.
        val customerNetworkRequestView = com.mux.stats.sdk.core.model.BandwidthMetricData()
        setRequestType(customerNetworkRequestView, type, trackType)
        customerNetworkRequestView.setRequestHostName(hostName)
        customerNetworkRequestView.setRequestRenditionLists(emptyList())
        return customerNetworkRequestView
    }

    /** A request rebuilt from an event whose host may be unknown (null host name). */
    @JvmName("createNetworkRequestForHost")
    private fun createNetworkRequest(
        type: NetworkRequestDataType,
        trackType: NetworkRequestTrackType,
        hostName: String?,
    ): com.mux.stats.sdk.core.model.BandwidthMetricData =
        createNetworkRequest(type, trackType, hostName.orEmpty()).apply {
            // orEmpty satisfies the non-null overload, and the host is then set back to null so
            // the record carries null rather than an empty string.
            if (hostName == null) setRequestHostName(null)
        }

    private fun dispatchRequestEvent(
        request: com.mux.stats.sdk.core.model.BandwidthMetricData,
        event: com.mux.stats.sdk.core.events.playback.PlaybackEvent,
    ) {
        // Attaches the record to the event before dispatch, so the request data travels with it.
        event.setBandwidthMetricData(request)
        dispatchEvent(event)
    }

    /**
     * While casting, only the first play event after the cast session starts is forwarded.
     */
    private fun dispatchEvent(event: com.mux.stats.sdk.core.events.BaseEvent) {
        // With casting off, every event passes. With casting on and playbackActive false, only a
        // PauseEvent passes, and it sets playbackActive to true. From then until casting ends,
        // every event is dropped: for example, PlayingEvent is dropped, the first PauseEvent is
        // sent, and a second PauseEvent is dropped.
        if (isEventSuppressed(event)) {
            dispatcher.dispatch(event)
            if (isCastingSuppressed(event)) {
                playbackActive = true
            }
        }
    }

    /**
     * This is true only for the single PauseEvent that passes the casting gate. The caller
     * uses it to close that gate again.
     */
    private fun isCastingSuppressed(event: com.mux.stats.sdk.core.events.BaseEvent) =
        casting && !playbackActive && event is com.mux.stats.sdk.core.events.playback.PauseEvent

    /**
     * A true result means the event is forwarded to the bus.
     */
    private fun isEventSuppressed(event: com.mux.stats.sdk.core.events.BaseEvent) =
        !casting || !playbackActive && event is com.mux.stats.sdk.core.events.playback.PauseEvent

    private fun dispatchPlayerReady() {
        // Sends PlayEvent unless a fatal error is still in effect.
        if (!fatalError) {
            dispatchEvent(com.mux.stats.sdk.core.events.playback.PlayEvent(null))
        }
    }

    /**
     * Builds a detailed error message string from an error event.
     */
    private fun buildErrorMessage(event: ErrorEvent, includeMessage: Boolean): String {
        val stringBuilder = StringBuilder()
        if (includeMessage) {
            // With a classification present and error message "x", the result starts with "msg:x
            // ", followed by either the HTTP body or the stack trace.
            stringBuilder.append("msg:").append(event.errorMessage).append(" ")
        }
        // The HTTP response body is preferred; the stack trace is used when there is no HTTP
        // context or its body is null or empty.
        if (event.httpContext == null || event.httpContext?.responseBody.isNullOrEmpty()) {
            stringBuilder.append("trace:").append(event.stackTrace)
        } else {
            stringBuilder.append("httpBody:").append(event.httpContext?.responseBody)
        }
        return stringBuilder.toString()
    }

    /**
     * Builds a plain English error description based on the player error event.
     */
    private fun buildErrorDescription(event: ErrorEvent): String {
        // A resolver error with status 404, API code "ABC" and message "Not found" gives
        // "pir::404::ABC - Not found". Without a status the code becomes 999, and then, if the
        // message is empty, the cause's message is used when a cause exists.
        return if (event.exception is ResolverException) {
            val serverError = event.exception.resolverError
            val id = serverError.httpErrorContext?.statusCode ?: STATUS_CODE_DEFAULT_INT
            val type = if (serverError.apiErrorCode.code.isNotEmptyString()) {
                serverError.apiErrorCode.code!!
            } else {
                "unknown"
            }
            val details = when {
                serverError.message.isNotEmptyString() -> " - ${serverError.message}"
                id == STATUS_CODE_DEFAULT_INT && event.exception.cause != null ->
                    " - ${event.exception.cause?.message}"
                else -> ""
            }
            "pir::$id::$type$details"
        } else {
            // Any other exception uses the player's error message, or "Video Player Error" when
            // that is empty.
            event.errorMessage.ifEmpty { "Video Player Error" }
        }
    }

    /**
     * Builds a structured error description from the classification enum.
     */
    fun buildErrorClassification(
        event: ErrorEvent,
        classification: ErrorClassification,
    ): String {
        // For a known error code, a classification string "S" with platform code P gives "S,P";
        // for an unknown code it gives just "S".
        val type = if (isUnknownErrorCode(event.errorCode)) {
            // Unknown errors send just the classification code
            classification.string
        } else {
            // Otherwise the platform code is appended
            classification.string + "," + event.platformCode
        }

        return type
    }

    /**
     * Builds three comma-separated tokens, each given an "n" prefix when its flag is off: with all
     * flags on the result is "kmp-tlm,mmcsi,custom-lc", and with all off it is
     * "nkmp-tlm,nmmcsi,ncustom-lc".
     */
    private fun buildPlayerFeatureFlags(): String {
        val playerSessionFlag = timelineManagerFeatureConfigProvider.isEnabled()

        val loadControlFlag =
            if (FeatureConfigProvider.isCustomPlayerLoadControlEnabled()) "custom-lc" else "ncustom-lc"

        return (if (playerSessionFlag) "kmp-tlm" else "nkmp-tlm") + "," +
            (if (FeatureConfigProvider.isMediaMelonEnabled()) "mmcsi" else "nmmcsi") + "," +
            loadControlFlag
    }

    companion object {
        /**
         * Used as the status in resolver error descriptions when the error has no HTTP status
         * code.
         */
        private const val STATUS_CODE_DEFAULT_INT = 999
        /**
         * Compared with ErrorEvent.errorCode to select the connectivity-lost error path.
         */
        private const val DEVICE_OFFLINE = 39998
        /**
         * The code sent with the connectivity-lost error.
         */
        private const val DEFAULT_ERROR_CODE = "9000000"
        /**
         * Logged when playback info resolves without a playable.
         */
        private const val MSG_PLAYABLE_NULL = "Playable was null. This will prevent certain fields from being populated in Mux."
        /**
         * Sent as the message of the NullPlayable warning.
         */
        private const val MSG_PLAYABLE_NULL_ERROR = "PlaybackInfoResolution completed with a null Playable. This may cause certain fields to be empty."
        /**
         * Logged when a completed load has no stored record; the completion event is then dropped.
         */
        private const val MSG_NETWORK_LOAD_COMPLETED_MISSING =
            "Network load completed but cached request data not found. Dropping complete event."
        /**
         * Logged when a canceled or failed load has no stored record; a partial record is sent
         * instead.
         */
        private const val MSG_NETWORK_LOAD_CANCELED_NO_DATA =
            "Network load canceled but cached request data not found. Sending partial event."
        /**
         * Written as the page type at session start when the CMCD feature flag is on and no
         * customer override is set.
         */
        private const val MUX_CMCD_ENCODING_VARIANT = "cmcd_enabled"
    }
}
