/*
 * Player lifecycle observer for integration tests. It subscribes through the shared defaults, runs
 * onStartEvents on each OnStart and clears stopDisposables on each OnStop, so start-time
 * subscriptions last only until the matching stop. The other callbacks forward to the no-op
 * defaults. On OnDestroy the dispatcher clears compositeDisposable and removes this observer from
 * the manager.
 */
package com.veltavo.player.utils.integration.test

import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver.PlayerLifecycleObserverDefaults
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable

/**
 * Example player lifecycle observer for integration tests.
 */
class TestLifecycleObserver(
    private val eventConsumer: PlayerEvents
) : PlayerLifecycleObserver {

    /**
     * Kept separate from compositeDisposable so that a stop drops only start-time work, while the
     * lifecycle subscription stays alive for the next start.
     */
    private val stopDisposables: CompositeDisposable = CompositeDisposable()

    override val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Called on start. Subscriptions made here belong in [stopDisposables]
     * so that they are cleared on stop.
     */
    private fun onStartEvents() {
    }

    /**
     * Clears [stopDisposables] when the observer is stopped.
     */
    private fun disposeOnStop() {
        // clear() disposes the contents but leaves the container usable, unlike dispose(), so a
        // later OnStart can add to it again.
        stopDisposables.clear()
    }

    override fun observeLifecycleEvent(
        lifecycleEventObservable: Observable<LifecycleEvent>,
        lifecycleObserversManager: LifecycleObserversManager
    ) {
        PlayerLifecycleObserverDefaults.subscribeToLifecycleEvents(
            observer = this,
            lifecycleEventObservable = lifecycleEventObservable,
            lifecycleObserversManager = lifecycleObserversManager
        )
    }

    override fun onBackgroundEntered(lifecycleEvent: LifecycleEvent.BackgroundEntered) {
        PlayerLifecycleObserverDefaults.defaultOnBackgroundEntered(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        PlayerLifecycleObserverDefaults.defaultOnDestroy(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onForegroundEntered(lifecycleEvent: LifecycleEvent.ForegroundEntered) {
        PlayerLifecycleObserverDefaults.defaultOnForegroundEntered(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onPause(lifecycleEvent: LifecycleEvent.OnPause) {
        PlayerLifecycleObserverDefaults.defaultOnPause(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onResume(lifecycleEvent: LifecycleEvent.OnResume) {
        PlayerLifecycleObserverDefaults.defaultOnResume(
            observer = this,
            lifecycleEvent = lifecycleEvent
        )
    }

    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        onStartEvents()
    }

    /**
     * Runs on every OnStop, including stops that are followed by a restart, so nothing added in
     * onStartEvents outlives a stop.
     */
    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        disposeOnStop()
    }
}
