/*
 * Keeps the list of registered player lifecycle observers and subscribes each one to the
 * consumer's lifecycle events as it is added. Pending observers from the constructor are
 * registered only once.
 */
package com.veltavo.player.utils.lifecycle

import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.PlayerEvents

/**
 * Manages player's objects that need to be subscribed to player's lifecycle.
 * Manages unsubscribtion on destroy event.
 */
class LifecycleObserversManager(
    private var pendingObservers: List<PlayerLifecycleObserver>?,
    private val eventConsumer: PlayerEvents
) {

    private val observers: MutableList<PlayerLifecycleObserver> = mutableListOf()

    fun registerObserver(playerLifecycleObserver: PlayerLifecycleObserver) {
        observers.add(playerLifecycleObserver)
        playerLifecycleObserver.observeLifecycleEvent(eventConsumer.lifecycleEventObservable, this)
    }

    fun registerPendingObservers() {
        pendingObservers?.forEach { observer ->
            registerObserver(observer)
        }
        // Nulling makes later calls do nothing, so pending observers are never subscribed twice.
        pendingObservers = null
    }

    fun unregisterObserver(playerLifecycleObserver: PlayerLifecycleObserver) {
        observers.remove(playerLifecycleObserver)
        // Runs after every removal, even of an observer that was not in the list, so
        // PlayerDi.release2() is called whenever the list ends up empty.
        if (observers.isEmpty()) {
            PlayerDi.release2()
        }
    }
}
