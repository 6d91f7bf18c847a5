/*
 * Emits true on aboutToEndStream once playback reaches a cue position, and false whenever an end
 * event arrives from the presenter. On lifecycle start it subscribes to presenter events. Metadata
 * updates store the cue, end events reset the flag, and buffered end events released by pause
 * events schedule a position timer while the content is not finished. Two disposable sets keep the
 * lifecycle subscriptions apart from the single pending timer, and stop clears both.
 */
package com.veltavo.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.presenter.PlayerCastEventsPresenter
import com.veltavo.presenter.PlayerEvent
import com.veltavo.utils.PlaybackPositionTracker
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackEndState
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Tracks when playback is about to end and emits about-to-end events,
 * based on player events and playback position updates.
 */
class AboutToEndController(
    private val playerEventsCoordinator: PlayerCastEventsPresenter,
    private val playerTimeConversionUtil: CastPositionTracker,
    private val playbackPositionObserver: PlaybackPositionTracker
) : LifecycleObserver {

    /**
     * Observable stream for about-to-end events.
     */
    val aboutToEndStream: Observable<Boolean>

    /**
     * Backs aboutToEndStream: end events write false and reaching the cue writes true.
     */
    private val aboutToEndSubject = BehaviorStateHolder<Boolean>()

    /**
     * Cue from content metadata in ms; 0, also written when the metadata or its field is null,
     * selects the computed fallback.
     */
    private var aboutToEndPositionMs: Long = 0
    private var lifecycleOwner: Lifecycle? = null
    /**
     * Holds only the current cue timer and is cleared before each reschedule, so at most one timer
     * subscription is live.
     */
    private val sessionDisposables = CompositeDisposable()
    /**
     * Presenter event subscriptions created in onStart.
     */
    private val lifecycleDisposables = CompositeDisposable()

    init {
        aboutToEndStream = aboutToEndSubject.observable
    }

    private fun clearSubscriptions() {
        lifecycleDisposables.clear()
        sessionDisposables.clear()
    }

    /**
     * Player position minus the cast position offset, e.g. 600000 - 0 = 600000.
     */
    private val timeUntilAboutToEndMs: Long
        get() {
            return playerEventsCoordinator.playerPosition - playerTimeConversionUtil.positionOffset
        }

    val aboutToEndTimeMs: Long?
        get() {
            // Example: with no metadata cue and a computed 600000, this yields 570000; a computed
            // 0 or below yields null, so no timer is scheduled.
            return if (aboutToEndPositionMs > 0) {
                // Use the about-to-end position from the content metadata when it is set
                aboutToEndPositionMs
            } else {
                // Otherwise fall back to 30 seconds before the computed position
                val videoEndOffsetMs = 30_000L
                val videoLengthMs = timeUntilAboutToEndMs
                if (videoLengthMs > 0) videoLengthMs - videoEndOffsetMs else null
            }
        }

    /**
     * Schedules the about-to-end timer.
     */
    fun scheduleAboutToEndTimer() {
        // A null cue leaves any existing timer untouched.
        aboutToEndTimeMs?.let { cuePointPosition ->
            sessionDisposables.clear()
            // The tracker gets the cue and the computed length, and every emission marks
            // about-to-end.
            sessionDisposables.addAll(playbackPositionObserver.listenForPlaybackPosition(cuePointPosition, timeUntilAboutToEndMs)
                    .subscribe { position ->
                        onAboutToEndReached(position)
                    })
        }
    }

    private fun onAboutToEndReached(position: Long?) {
        DiscoLogger.debug("Video about to end position REACHED!")
        aboutToEndSubject.value = true
    }

    private fun subscribeToPlayerEvents() {
        // Each time pauseEvents emits, buffer releases the end events collected since the previous
        // pause. switchMap drops the earlier content subscription and maps contentModelEvents to
        // their end state, and only unfinished states schedule the timer.
        lifecycleDisposables.addAll(
            playerEventsCoordinator.contentModelEvents
                .subscribe { onMetadataUpdate(it) },
            playerEventsCoordinator.endEvents
                .subscribe { onPlaybackStarted(it) },
            playerEventsCoordinator.endEvents
                .buffer(playerEventsCoordinator.pauseEvents)
                .switchMap { flatMapContentOnBuffer(it) }
                .filter { isNotEnded(it) }
                .subscribe { onSessionStartBuffered(it) }
        )
    }

    private fun onMetadataUpdate(contentModel: MediaItem.ContentModel?) {
        DiscoLogger.debug("Metadata update - videoAboutToEndMs:" + contentModel?.videoAboutToEndMs)
        // The Elvis fallback stores 0 when the metadata or its cue is null.
        aboutToEndPositionMs = contentModel?.videoAboutToEndMs ?: 0
    }

    private fun onPlaybackStarted(it: PlayerEvent.Idle) {
        DiscoLogger.debug("playback start event")
        // Resets the stream to false so a later cue can signal true again.
        aboutToEndSubject.value = false
    }

    private fun flatMapContentOnBuffer(list: List<PlayerEvent.Idle>): Observable<PlaybackEndState> {
        // The buffered list is ignored; only its arrival triggers the switch.
        return playerEventsCoordinator.contentModelEvents.map(this::extractContent)
    }

    private fun extractContent(it: MediaItem.ContentModel) = it.playbackEndState

    private fun isNotEnded(it: PlaybackEndState) = !it.isFinished()

    private fun onSessionStartBuffered(it: PlaybackEndState) {
        DiscoLogger.debug("SessionStart and buffered event")
        // Rescheduling replaces any pending timer.
        scheduleAboutToEndTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The safe call does nothing when no owner is held.
        lifecycleOwner?.removeObserver(this)
        lifecycleOwner = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Clearing first keeps repeated starts from stacking duplicate subscriptions.
        clearSubscriptions()
        subscribeToPlayerEvents()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Drops the presenter subscriptions and the pending timer; the next onStart subscribes
        // again.
        clearSubscriptions()
    }
}
