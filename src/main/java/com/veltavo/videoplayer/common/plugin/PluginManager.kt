package com.veltavo.videoplayer.common.plugin

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Hands the host's lifecycle to the player plugins. A restart (each foreground start) ends the
 * plugins' current lifecycle stream and begins a new one.
 */
class PluginManager {
    private var lifecycleEvents = BehaviorSubject.create<PluginLifecycleEvent>()

    fun observeLifecycle(): Observable<PluginLifecycleEvent> = lifecycleEvents

    fun emit(event: PluginLifecycleEvent) = lifecycleEvents.onNext(event)

    fun restart() {
        lifecycleEvents.onComplete()
        lifecycleEvents = BehaviorSubject.create()
    }
}
