/*
 * Measures the startup phases of playback with SystemClock.elapsedRealtime and logs each duration
 * through PsdkLogger. onStart subscribes to the player's playback-state events and onStop drops
 * that subscription, and each handled event calls one or two phase methods. Each timing field
 * holds a start timestamp until its closing method replaces it with elapsed milliseconds, so a
 * phase's start call must come before its end call. onPlay combines the phases into an overall and
 * an unaccounted figure, then resets overallStartTime to 0.
 */
package com.veltavo.player.utils

import android.os.SystemClock
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.utils.log.PsdkLogger
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class StartupTimeTracker(
    private val eventConsumer: PlayerEvents
) : PlayerLifecycleObserver {

    /**
     * Overrides the observer's disposable, but the playback subscription is added to
     * playbackSubscriptions instead.
     */
    override val compositeDisposable = CompositeDisposable()
    /**
     * Cleared on each onStop, so the next onStart subscribes afresh without stacking
     * subscriptions.
     */
    private val playbackSubscriptions = CompositeDisposable()

    private var overallStartTime: Long = 0
    private var contentResolveTime: Long = 0
    private var sessionPrepareTime: Long = 0
    private var playbackStartTime: Long = 0
    private var bufferingTime: Long = 0

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        subscribeToPlaybackState()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        playbackSubscriptions.clear()
    }

    private fun subscribeToPlaybackState() {
        eventConsumer.playbackStateEventsObservable.subscribe {
            handlePlaybackEvent(it)
        }.addTo(playbackSubscriptions)
    }

    private fun handlePlaybackEvent(event: PlayerEvent) {
        // Maps each playback-state event to phase methods; a load request both closes the session
        // phase and starts content resolution.
        when (event) {
            is PlayerEvent.ContentLoadRequestedEvent -> {
                onSessionStart()
                onContentResolveStart()
            }

            is PlayerEvent.PlaybackInfoResolutionEndEvent -> onContentResolveEnd()

            is PlayerEvent.PlaybackEndedEvent -> onPlay()

            is PlayerEvent.PlaybackCompletedEvent -> onBufferStart()

            is PlayerEvent.PlaybackStartedEvent -> onBufferEnd()

            // Ignore other events
            else -> return
        }
    }

    // Content Resolution
    fun onContentResolveStart() {
        PsdkLogger.warn("VST: onContentResolveStart")
        overallStartTime = SystemClock.elapsedRealtime()
        contentResolveTime = overallStartTime
    }

    fun onContentResolveEnd() {
        PsdkLogger.warn("VST: onContentResolveEnd")
        // Turns the stored start timestamp into a duration, e.g. start 1000 and now 1350 gives 350
        // ms.
        contentResolveTime = SystemClock.elapsedRealtime() - contentResolveTime
        PsdkLogger.debug("VST: Content resolution time: $contentResolveTime milliseconds")
        sessionPrepareTime = SystemClock.elapsedRealtime()
    }

    private fun onBufferStart() {
        PsdkLogger.warn("VST: onBufferStart")
        bufferingTime = SystemClock.elapsedRealtime()
    }

    private fun onBufferEnd() {
        PsdkLogger.warn("VST: onBufferEnd")

        bufferingTime = SystemClock.elapsedRealtime() - bufferingTime
        PsdkLogger.debug("VST: Buffering time:          $bufferingTime milliseconds")
    }

    // Playback Start
    fun onSessionStart() {
        PsdkLogger.warn("VST: onSessionStart")

        // Uses the timestamp stored by onContentResolveEnd; if none was stored yet, the field is 0
        // and the result is the raw clock value.
        sessionPrepareTime = SystemClock.elapsedRealtime() - sessionPrepareTime
        PsdkLogger.debug("VST: Preparing Session Start: $sessionPrepareTime milliseconds")
        playbackStartTime = SystemClock.elapsedRealtime()
    }

    fun onPlay() {
        PsdkLogger.warn("VST: onPlay")

        // 0 means no resolution start is pending, either before the first load request or after a
        // previous onPlay.
        if (overallStartTime != 0L) {
            // Buffering time is removed from the playback phase, e.g. start 2000, now 3000 and
            // buffering 300 gives 700 ms.
            playbackStartTime = SystemClock.elapsedRealtime() - playbackStartTime - bufferingTime
            PsdkLogger.debug("VST: Playback start time:     $playbackStartTime milliseconds")

            overallStartTime = SystemClock.elapsedRealtime() - overallStartTime
            PsdkLogger.debug("VST: Overall start time:      $overallStartTime milliseconds")

            // This is whatever the phases don't explain, e.g. an overall 2000 minus 400, 300, 700
            // and 300 leaves 300 ms.
            val unaccounted = overallStartTime - contentResolveTime - sessionPrepareTime - playbackStartTime - bufferingTime
            PsdkLogger.debug("VST: Unaccounted time:        $unaccounted milliseconds")

            // Resets the guard, so a second onPlay without a new load request logs nothing.
            overallStartTime = 0
        }
    }

    companion object
}
