/*
 * Connects player event streams to a ViewabilityInteractor. A new LinearAd range starts tracking
 * and any other range resets it. Progress events drive the viewable beacons, and error and
 * player-released playback states go to error handling and reset. Both OnDestroy and the
 * firstPlaybackOrLifecycle stream end in onPlayerExit. All subscriptions share one
 * CompositeDisposable, which deinitialize clears.
 */
package com.veltavo.adtech.sdk.viewability.plugin

import com.veltavo.adtech.sdk.playerservices.firstPlaybackOrLifecycle
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.timeline.LinearAd
import com.veltavo.player.common.plugin.Plugin
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

public class ViewabilityPlugin(playerEvents: PlayerEvents, viewAbilityInteractor: ViewabilityInteractor) : Plugin {

    private val interactor = viewAbilityInteractor
    private val disposables = CompositeDisposable()

    val pluginName: String = "ViewabilityPlugin"
    val pluginVersion: String = "1.0.0"

    init {
        Timber.d("Viewability: ViewabilityPlugin has been initialized")

        // distinctUntilChanged keeps a repeated emission of the same range from rebuilding the
        // queue and reporting already drained impressions again.
        playerEvents.activeRangeChangeObservable
            .map { it.range }
            .distinctUntilChanged()
            .subscribe { range ->
                if (range is LinearAd) {
                    interactor.trackAd(range)
                } else {
                    interactor.reset()
                }
            }
            .addTo(disposables)

        playerEvents.playbackStateEventsObservable
            .distinctUntilChanged()
            .subscribe { event -> handlePlaybackState(event) }
            .addTo(disposables)

        playerEvents.playbackProgressObservable
            .distinctUntilChanged()
            .subscribe{ event -> interactor.onProgressEvent(event)}
            .addTo(disposables)

        playerEvents.lifecycleEventObservable
            .ofType(LifecycleEvent.OnDestroy::class.java)
            .distinctUntilChanged()
            .subscribe { deinitialize() }
            .addTo(disposables)

        playerEvents.firstPlaybackOrLifecycle()
            .distinctUntilChanged()
            .subscribe { interactor.onPlayerExit() }
            .addTo(disposables)

    }

    /**
     * Drains the not-viewable URLs before reset drops the queue, then clears the plugin's own
     * subscriptions so no further events reach the interactor.
     */
    private fun deinitialize() {
        interactor.onPlayerExit()
        interactor.reset()
        Timber.d("Viewability: ViewabilityPlugin has been deinitialized")
        disposables.clear()
    }

    /**
     * Only ErrorEvent and PlayerReleasedEvent act; every other playback state is ignored.
     */
    public fun handlePlaybackState(x: PlayerEvent) {
        when (x) {
            is PlayerEvent.ErrorEvent -> interactor.onErrorEvent(x)
            is PlayerEvent.PlayerReleasedEvent -> interactor.reset()
            else -> Unit
        }
    }

    public companion object
}
