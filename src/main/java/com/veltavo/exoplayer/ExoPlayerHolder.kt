package com.veltavo.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.presenter.PlayerEvent
import com.veltavo.videoplayer.EventHolder

/**
 * This class emits the lifecycle events used by the player
 */
class ExoPlayerHolder : LifecycleObserver {
    /**
     * Emitted when ON_START is called.
     */
    val startSubject = EventHolder<PlayerEvent>()

    val stopSubject = EventHolder<PlayerEvent>()

    val playSubject = EventHolder<PlayerEvent>()

    /**
     * Emitted when [reset] is called.
     */
    val resetSubject = EventHolder<PlayerEvent>()

    /**
     * Emitted when ON_PAUSE is called.
     */
    val pauseSubject = EventHolder<PlayerEvent>()

    /**
     * Emitted when ON_RESUME is called.
     */
    val resumeSubject = EventHolder<PlayerEvent>()

    /**
     * Not tied to a lifecycle event; it fires only when reset() is called directly.
     */
    fun reset() = resetSubject.emit(PlayerEvent.Idle)

    /**
     * Every subject emits the same PlayerEvent.Idle value, so subscribers tell events apart only
     * by which subject they listen to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = pauseSubject.emit(PlayerEvent.Idle)

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() = resumeSubject.emit(PlayerEvent.Idle)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() = startSubject.emit(PlayerEvent.Idle)

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() = stopSubject.emit(PlayerEvent.Idle)
}
