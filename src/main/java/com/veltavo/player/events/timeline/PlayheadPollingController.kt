/*
 * Publishes PlaybackProgressEvents with the current playhead every 250 ms while one of three flags
 * holds: buffering, awaiting a retry, or just after a playhead update. Each playback state event
 * updates those flags, and switchMap then replaces the running interval with a new one that starts
 * at zero delay, so a tick follows each state event at once. The subscription is created in
 * onStart and removed in onStop. The controller registers itself with the lifecycle manager on
 * construction.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.PlayheadProvider
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * A polling mechanism to poll the PlayerEngine for the current playhead when the player is
 * buffering, so that the UI can continously update the buffering seek bar.
 */
class PlayheadPollingController(
    private val eventBus: PlayerEventBus,
    private val exoPlayerWrapper: ExoPlayerWrapper,
    private val lifecycleObserversManager: LifecycleObserversManager,
    private val playheadDataProvider: PlayheadProvider,
    private val scheduler: Scheduler
) : PlayerLifecycleObserver {
    /**
     * Written in the map step for each state event and read on every poll tick.
     */
    private var isBuffering: Boolean = false
    private var playheadChanged: Boolean = false
    private var isAwaitingPlayhead: Boolean = false
    private var pollingSubscription: Disposable? = null
    private var lastPlaybackState: PlayerEvent? = null

    override val compositeDisposable = CompositeDisposable()

    init {
        lifecycleObserversManager.registerObserver(this)
    }

    private fun subscribeToPlaybackState() {
        pollingSubscription = eventBus.playbackStateEventsObservable
            .observeOn(scheduler)
            .map { handlePlaybackState(it) }
            .switchMap { startPolling(it) }
            .subscribe { onPollTick() }
            .addTo(compositeDisposable)
    }

    private fun handlePlaybackState(newState: PlayerEvent) {
        // PlaybackEndedEvent and StreamLoadedEvent count as buffering. Any other event turns
        // buffering off.
        isBuffering = newState is PlayerEvent.PlaybackEndedEvent || newState is PlayerEvent.StreamLoadedEvent
        isAwaitingPlayhead = isAwaitingRetry(newState)

        // A handled error that arrives after a PlaybackEndedEvent is not stored. A second handled
        // error is therefore still compared against that PlaybackEndedEvent and keeps polling
        // going.
        if (!isAwaitingPlayhead) {
            lastPlaybackState = newState
        }

        // Cleared on the next tick, so a PlayheadUpdatedEvent by itself causes one publish.
        if (newState is PlayerEvent.PlayheadUpdatedEvent) playheadChanged = true
    }

    private fun isRetryableError(playerEvent: PlayerEvent) = (playerEvent as? PlayerEvent.ErrorEvent)?.isHandled == true

    private fun isAwaitingRetry(playerEvent: PlayerEvent) =
        isRetryableError(playerEvent) && lastPlaybackState is PlayerEvent.PlaybackEndedEvent

    /**
     * The Unit argument is ignored. With zero initial delay, ticks land at 0, 250, 500 ms and so
     * on after each state event, until the next state event replaces the interval.
     */
    private fun startPolling(unit: Unit?) =
        Observable.interval(0, POLLING_INTERVAL_MS, TimeUnit.MILLISECONDS, scheduler)

    private fun onPollTick() {
        // For example, after a PlayheadUpdatedEvent while not buffering, the first tick publishes
        // and clears playheadChanged, and later ticks publish nothing.
        if (isBuffering || isAwaitingPlayhead || playheadChanged) {
            playheadChanged = false
            publishPlayheadUpdate()
        }
    }

    private fun publishPlayheadUpdate() {
        val playbackProgressEvent = PlaybackProgressEvent(playheadDataProvider.getPlayheadData())
        eventBus.publish(playbackProgressEvent)
    }

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        subscribeToPlaybackState()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        // CompositeDisposable.remove also disposes the subscription. A later onStart subscribes
        // again from scratch.
        pollingSubscription?.let { compositeDisposable.remove(it) }
    }

    companion object {
        private const val POLLING_INTERVAL_MS = 250L
    }
}
