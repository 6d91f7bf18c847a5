package com.veltavo.progress

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Handles logic around progress reporting of a specific content stream.
 */
internal class ProgressReporter private constructor(
    private val progressReportUseCase: ProgressReportUseCase,
    private val mediaId: String,
    private val streamMode: StreamMode,
    private val playheadData: Observable<PlayheadData>
) {

    private val reportDisposables = CompositeDisposable()

    /** used to track playback states such as play/pause of media */
    private val playbackStateEvents: io.reactivex.subjects.PublishSubject<PlayerEvent> = io.reactivex.subjects.PublishSubject.create()

    /**
     * Emits a state event that marks playback as not playing.
     */
    fun emitPausedState() {
        // updatePlayingState maps PlaybackResumedEvent to not playing, so this marks playback as
        // paused.
        emitPlaybackState(PlayerEvent.PlaybackResumedEvent())
    }

    /**
     * Pass through to where actual event state is consumed itself.
     */
    fun emitPlaybackState(playbackStateEvent: PlayerEvent) {
        playbackStateEvents.onNext(playbackStateEvent)
    }

    /**
     * Used to reset report state in preparation for new content.
     */
    fun disposeReports() {
        reportDisposables.clear()
    }

    /**
     * Reports progress for the given event and logs the outcome.
     */
    private fun reportProgress(event: ReportEvent): Completable {
        return progressReportUseCase
            .reportProgress(streamMode, event.isFirstReport, mediaId, event.positionMs)
            .doOnError { logReportFailure(it, event) }
            .doOnComplete { logReportSuccess(event) }
            .onErrorComplete()
    }

    /**
     * Starts reporting the content position based on the current playback state.
     */
    fun startReporting() {
        // drop any previous reporting subscription
        reportDisposables.clear()

        // scan emits its seed first, so the state starts as not playing until an event says
        // otherwise.
        val playingState: Observable<Boolean> = playbackStateEvents
            .scan(false) { isPlaying, playerState -> updatePlayingState(isPlaying, playerState) }

        // Nothing passes until playback first counts as playing. After that, a switch to not
        // playing takes one more playhead and then stops, so the position at a pause is still
        // sampled.
        val activeStreamHead: Observable<Long> = playingState
            .distinctUntilChanged()
            .skipWhile { isNotPlaying(it) }
            .switchMap { isPlaying -> switchOnPlayingState(isPlaying) }
            .map { getContentPlayheadMs(it) }

        /** reporting should only be sent if position is greater than 0 */
        val positionPulse: Flowable<Long> = activeStreamHead
            .filter { isPositivePosition(it) }
            .distinctUntilChanged()
            .toFlowable(BackpressureStrategy.BUFFER)

        // Pairing with a running index marks the first position as the first report. For example,
        // positions 5000, 65000 and 125000 get indexes 0, 1 and 2, so only 5000 has isFirstReport
        // true. The index restarts with each startReporting call.
        reportDisposables.add(
            positionPulse
                .zipWith(Flowable.rangeLong(0, Long.MAX_VALUE)) { positionMs, index -> zipPositionAndIndex(positionMs, index) }
                .map { toReportEvent(it) }
                .concatMapCompletable { reportEventCompletable(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { noOp() },
                    { logReportTermination(it) })
        )
    }

    /**
     * Derives whether playback is active from a player state event.
     */
    private fun updatePlayingState(wasPlaying: Boolean, playerState: PlayerEvent): Boolean {
        var isPlaying = wasPlaying
        // Events not listed below keep the previous state.
        when (playerState) {
            // play state
            is PlayerEvent.PlaybackEndedEvent -> isPlaying = true

            // pause / stop state
            is PlayerEvent.PlaybackResumedEvent -> isPlaying = false
            is PlayerEvent.SeekStartEvent -> isPlaying = false
            is PlayerEvent.PlayerReleasedEvent -> isPlaying = false
            is PlayerEvent.PlayerReadyEvent -> isPlaying = false

            // unknown state
            else -> {
                isPlaying = wasPlaying
            }
        }
        return isPlaying
    }

    /**
     * Pairs a position with its index.
     */
    private fun zipPositionAndIndex(positionMs: Long, index: Long): Pair<Long, Long> {
        return positionMs to index
    }

    /**
     * Builds a [ReportEvent] for the position.
     *
     * @param streamPositionIndex the event with index 0 is marked as the first report
     */
    private fun toReportEvent(positionMs: Long, streamPositionIndex: Long): ReportEvent {
        // An index of 0 gives isFirstReport true, and any later index gives false.
        return ReportEvent(isFirstReport = streamPositionIndex == 0L, positionMs = positionMs)
    }

    private fun toReportEvent(pair: Pair<Long, Long>): ReportEvent {
        return toReportEvent(pair.first, pair.second)
    }

    private fun reportEventCompletable(event: ReportEvent): Completable {
        return reportProgress(event)
    }

    private fun noOp() {
        /* no-op */
    }

    private fun logReportTermination(e: Throwable) {
        Timber.e(e, "Reporter for media $mediaId finished due to error")
    }

    private fun isNotPlaying(isPlaying: Boolean): Boolean {
        return !isPlaying
    }

    /**
     * While playing, every playhead update passes through; otherwise only the next one.
     */
    private fun switchOnPlayingState(isPlaying: Boolean): ObservableSource<PlayheadData> {
        val playHeadObservable = playheadData

        // While playing, every playhead update passes. Otherwise a single update passes, so a
        // paused position is reported once.
        return when (isPlaying) {
            true -> playHeadObservable
            false -> playHeadObservable.take(1)
        }
    }

    private fun getContentPlayheadMs(data: PlayheadData): Long {
        return data.contentPlayheadMs
    }

    private fun isPositivePosition(positionMs: Long): Boolean {
        return positionMs > 0
    }

    private fun logReportFailure(e: Throwable, event: ReportEvent) {
        Timber.w(e, "Failed to report progress - id {$mediaId} position=${event.positionMs}. retry? ${event.isFirstReport}")
    }

    private fun logReportSuccess(event: ReportEvent) {
        Timber.d("Reported id=$mediaId, position=${event.positionMs}, isFirstReport=${event.isFirstReport}, streamMode=$streamMode")
    }

    class ProgressReporterFactory(private val playbackProgressReportUseCase: ProgressReportUseCase) {
        fun createReporter(
            mediaId: String,
            streamMode: StreamMode,
            playheadDataObservable: Observable<PlayheadData>
        ): ProgressReporter {
            return ProgressReporter(playbackProgressReportUseCase, mediaId, streamMode, playheadDataObservable)
        }
    }

    data class ReportEvent(val isFirstReport: Boolean, val positionMs: Long)
}
