/*
 * Contract for objects that react to the player's lifecycle events, with an empty default for
 * every callback. An observer is subscribed to a LifecycleEvent stream, each event is routed by
 * its type to the matching callback, and the subscription is kept in the observer's
 * compositeDisposable. OnDestroy also tears the observer down: after its callback runs, the
 * disposable is cleared and the observer is removed from its LifecycleObserversManager.
 */
package com.veltavo.player.utils.lifecycle

import androidx.lifecycle.LifecycleObserver
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.Observable

interface PlayerLifecycleObserver : LifecycleObserver {

    /**
     * The default body subscribes through the shared helper, so an implementer only has to supply
     * compositeDisposable.
     */
    fun observeLifecycleEvent(
        lifecycleEventObservable: io.reactivex.Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager
    ) = PlayerLifecycleObserverDefaults.subscribeToLifecycleEvents(this, lifecycleEventObservable, lifecycleObserversManager)

    /**
     * Should return the same instance on every access, because the subscription is added to it and
     * is later cleared through it.
     */
    val compositeDisposable: io.reactivex.disposables.CompositeDisposable

    fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {}

    fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {}

    fun onPause(lifecycleEvent: LifecycleEvent.OnPause) {}

    fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {}

    fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {}

    fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {}

    fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {}

    object PlayerLifecycleObserverDefaults {
        /**
         * Helper method to subscribe a player lifecycle observer to lifecycle events.
         * The subscription is added to the observer's composite disposable.
         */
        fun subscribeToLifecycleEvents(
            observer: PlayerLifecycleObserver,
            lifecycleEventObservable: Observable<LifecycleEvent>,
            lifecycleObserversManager: LifecycleObserversManager
        ) {
            // Each call makes a new subscription, so subscribing the same observer twice delivers
            // every event to it twice.
            lifecycleEventObservable.subscribe { lifecycleEvent ->
                dispatchLifecycleEvent(
                    observer = observer,
                    lifecycleObserversManager = lifecycleObserversManager,
                    lifecycleEvent = lifecycleEvent
                )
            }.let {
                // Adding the subscription to compositeDisposable ties its end to OnDestroy, when
                // the dispatcher clears that disposable.
                it.addTo(observer.compositeDisposable)
            }
        }

        fun dispatchLifecycleEvent(
            observer: PlayerLifecycleObserver,
            lifecycleObserversManager: LifecycleObserversManager,
            lifecycleEvent: LifecycleEvent
        ) {
            // Event types map one to one onto callbacks; only OnDestroy does more than call the
            // observer.
            when (lifecycleEvent) {
                is LifecycleEvent.OnStart -> observer.onStart(lifecycleEvent)

                is LifecycleEvent.OnResume -> observer.onResume(lifecycleEvent)

                is LifecycleEvent.OnPause -> observer.onPause(lifecycleEvent)

                is LifecycleEvent.OnStop -> observer.onStop(lifecycleEvent)

                is LifecycleEvent.OnDestroy -> {
                    PsdkLogger.infoTagged(
                        tag = "PlayerLifecycleObserver",
                        message = "PlayerLifecycleObserver: " +
                            "LifecycleEvent.OnDestroy for $observer "
                    )
                    // The order matters. The observer's own cleanup runs first. Clearing then ends
                    // this subscription, so no later events arrive. Unregistering runs last and
                    // may call PlayerDi.release2() when this was the final observer.
                    observer.onDestroy(lifecycleEvent)
                    observer.compositeDisposable.clear()
                    lifecycleObserversManager.unregisterObserver(observer)

                }

                is LifecycleEvent.BackgroundEntered -> observer.onBackgroundEntered(lifecycleEvent)

                is LifecycleEvent.ForegroundEntered -> observer.onForegroundEntered(lifecycleEvent)
            }
        }

        /**
         * Each default* helper has an empty body, so forwarding to one is the same as not handling
         * the event.
         */
        fun defaultOnStart(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.OnStart
        ) {
        }

        fun defaultOnResume(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.OnResume
        ) {
        }

        fun defaultOnPause(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.OnPause
        ) {
        }

        fun defaultOnStop(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.OnStop
        ) {
        }

        fun defaultOnDestroy(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.OnDestroy
        ) {
        }

        fun defaultOnBackgroundEntered(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.BackgroundEntered
        ) {
        }

        fun defaultOnForegroundEntered(
            observer: PlayerLifecycleObserver,
            lifecycleEvent: LifecycleEvent.ForegroundEntered
        ) {
        }
    }
}
