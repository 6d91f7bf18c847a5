/*
 * Turns stream metadata, playhead positions and playback state into timeline, active-range and
 * programmatic-seek flows. setStreamMetadata resets state, then launches one job that builds a
 * timeline provider, a seek handler and a boundary detector and pipes their flows into this
 * manager's state flows. Both prepare and setStreamMetadata go through resetState, which cancels
 * the previous job and clears the shared state before anything new is started. Seeks go to the
 * current handler, or are allowed unchanged when none exists, and destroy cancels the scope so
 * nothing launched later runs.
 */
package com.ralranex.beam.player.timelinemanager.core.timelinemanager

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryDetectorFactory
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased.PlayheadPositionBoundaryDetectorFactory
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekMediatorFactory
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest
import com.ralranex.beam.player.timelinemanager.core.timelineprovider.TimelineProviderFactory
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn

/**
 * When no boundary detector factory is given, a playhead-position based one is built from the
 * strategy, heartbeat interval and range-end epsilon in config.
 */
internal class TimelineManager2(
    private val config: TimelineManagerConfig,
    private val gmssTimelineProvider: TimelineProviderFactory,
    private val seekMediatorManagerFactory: SeekMediatorFactory,
    private val boundaryDetectorFactory: BoundaryDetectorFactory = PlayheadPositionBoundaryDetectorFactory(
        boundaryDetectionStrategy = config.boundaryDetectionStrategy,
        heartbeatDurationMs = config.maximumProgressIntervalMs,
        detectRangeEndEpsilonMs = config.detectRangeEndEpsilonMs,
    ),
    coroutineContext: CoroutineContext = Dispatchers.Default,
) : TimelineManager {

    // region TimelineManager
    override val timeline: MutableStateFlow<TimelineGroup?>
        get() = _timeline

    /**
     * Returns the mutable backing flow itself, so the boundary detector's collector and any caller
     * holding this reference write to the same state.
     */
    override val activeRangeState: MutableStateFlow<ActiveRangeState?>
        get() = _currentItem

    /**
     * Backed by a shared flow with no replay or buffer, so seek outcomes emitted while nobody
     * collects are dropped.
     */
    override val seekEvents: MutableSharedFlow<SeekOutcome.ProgrammaticSeek>
        get() = _seekRequests
    // endregion

    // region Initializers
    private val scope: CoroutineScope = CoroutineScope(coroutineContext)
    /**
     * Holds the per-stream job so resetState can cancel the provider, handler and detector
     * children launched inside it.
     */
    private var seekJob: Job? = null
    /**
     * Written from the coroutine on the scope's dispatcher and read by seek on the caller's
     * thread, hence volatile.
     */
    @Volatile
    private var seekMediator: SeekHandler? = null

    private val _timeline = MutableStateFlow<TimelineGroup?>(null)
    private val _currentItem: MutableStateFlow<ActiveRangeState?> = MutableStateFlow(null)
    private val _seekRequests = MutableSharedFlow<SeekOutcome.ProgrammaticSeek>()
    private val _playbackState = MutableStateFlow<PlaybackState>(PlaybackState.Paused)
    /**
     * No replay: positions emitted before the boundary detector subscribes are not delivered to
     * it.
     */
    private val _playheadPositions = MutableSharedFlow<StreamTime>()
    private val _semanticTimeline = MutableSharedFlow<StreamManifest>()
    private val _timelineEvents = MutableSharedFlow<List<Any>>()
    // endregion

    // region Outputs
    private val activeTimelineFlow = _currentItem.filterNotNull()
        .map { it.activeRange to it.playedFromRangeStart }
        .shareIn(scope, SharingStarted.Eagerly)

    // Emits the range alias only once the range's request has completed successfully
    private val currentTimeline = _currentItem.mapLatest {
        // A null state or a request that completes with false maps to null, which filterNotNull
        // drops, and mapLatest abandons a pending await when a newer state arrives.
        if (it?.requestComplete?.await() == true) it.activeRangeAlias else null
    }.filterNotNull()
    .shareIn(scope, SharingStarted.Eagerly)
    // endregion

    override fun seek(seekRequest: SeekRequest): SeekDecision {
        // Before the stream job has created a handler, or after a reset, every request is allowed
        // to its requested destination.
        return seekMediator?.seek(seekRequest) ?: SeekDecision.Allowed(seekRequest.seekDestinationPositionMs)
    }

    override fun prepare() {
        // Only clears state; nothing runs again until setStreamMetadata starts a new job.
        resetState()
    }

    override fun seekTo(position: StreamTime) {
        // Launched so the caller never suspends while the shared flow waits for its collectors.
        scope.launch {
            _playheadPositions.emit(position)
        }
    }

    override fun destroy() {
        // Cancels every child job as well, and the scope cannot be used again afterwards.
        scope.cancel()
    }

    override fun setStreamMetadata(streamMetadata: StreamMetadata) {
        // Resetting first cancels the previous stream's job, so its collectors stop before the new
        // pipeline starts writing to the same flows.
        resetState()
        seekJob = scope.launch {
            val timelineProvider = gmssTimelineProvider.create(
                streamMetadata = streamMetadata,
                manifestUpdates = _semanticTimeline,
                timedMetadataUpdates = _timelineEvents,
                streamScope = this,
            )

            val seekHandler = seekMediatorManagerFactory.create(
                timeline = _timeline,
                streamScope = this,
            )

            // Set only after the handler exists, so seeks arriving earlier still fall back to
            // Allowed.
            seekMediator = seekHandler

            val boundaryDetector = boundaryDetectorFactory.createBoundaryDetector(
                activeTimeline = _timeline,
                playbackState = _playbackState,
                updatedPlayheadPositionMs = _playheadPositions,
                seekMediatorManager = seekHandler,
                coroutineHolder = this,
            )

            // Each flow is collected straight into a backing flow; these children belong to
            // seekJob, so cancelling that job stops all three.
            launch { timelineProvider.timeline.collect(_timeline) }
            launch { boundaryDetector.activeRangeFlow.collect(_currentItem) }
            launch { boundaryDetector.seekRequestFlow.collect(_seekRequests) }
        }
    }

    override fun setPlaybackState(playbackState: PlaybackState) {
        _playbackState.value = playbackState
    }

    private fun resetState() {
        seekJob?.cancel()
        seekMediator = null
        _timeline.value = null
        // Cancelling the pending request stops any await still waiting on it in currentTimeline
        // before the state is cleared.
        _currentItem.value?.requestComplete?.cancel()
        _currentItem.value = null
        _playbackState.value = PlaybackState.Paused
    }
}
