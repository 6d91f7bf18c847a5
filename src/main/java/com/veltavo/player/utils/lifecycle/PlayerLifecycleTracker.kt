/*
 * Bridges an androidx LifecycleOwner to the player. The owner's start, resume, pause and stop
 * callbacks are republished as LifecycleEvents on the publisher, each carrying flags built from
 * AppForegroundState. startObserving must run first: it claims the callback holder, attaches to
 * the owner's lifecycle and registers the player plus any pending observers. destroy publishes
 * OnDestroy itself and then detaches.
 */
package com.veltavo.player.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.LifecycleEventParam
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.log.PsdkLogger

/**
 *
 * The Purpose of this  class is to track the activity lifecycle
 * and forward those events to the player.
 */
class PlayerLifecycleTracker(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserversManager: LifecycleObserversManager,
    private val publisher: EventPublisher,
    private val callbackHolder: PlayerLifecycleCallbackHolder?
) : LifecycleObserver, PlayerLifecycleCallbackHolder.Callback {

    fun addObserver(playerLifecycleObserver: PlayerLifecycleObserver) {
        lifecycleObserversManager.registerObserver(playerLifecycleObserver)
    }

    fun createPlayerState(): LifecycleEventParam {
        // With the app in the foreground this gives release true, play false and resolve true; in
        // the background it gives release false, play true and resolve false.
        return LifecycleEventParam(
            shouldReleaseWhenBackgrounded = AppForegroundState.isForeground(),
            shouldPlayWhenForegrounded = AppForegroundState.isBackground(),
            shouldResolveWhenForegrounded = AppForegroundState.isActive()
        )
    }

    fun startObserving(player: PlayerLifecycleObserver) {

        callbackHolder?.callback = this
        // addObserver brings this tracker up to the owner's current state at once, so onStart and
        // onResume may publish before the player is registered on the next line.
        lifecycleOwner.lifecycle.addObserver(this)
        addObserver(player)
        lifecycleObserversManager.registerPendingObservers()
    }

    fun destroy() {
        PsdkLogger.debug("ON_DESTROY")
        publisher.publish(
            LifecycleEvent.OnDestroy(
                lifecycleEventParam = createPlayerState()
            )
        )

        lifecycleOwner.lifecycle.removeObserver(this)
        callbackHolder?.callback = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        PsdkLogger.debug("ON_PAUSE")
        publisher.publish(
            LifecycleEvent.OnPause(
                lifecycleEventParam = createPlayerState()
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        PsdkLogger.debug("ON_RESUME")
        // Only ever sets the flag to true, so the flags in the OnResume event always show
        // foreground.
        if (AppForegroundState.isBackground()) {
            AppForegroundState.setForeground(true)
        }
        publisher.publish(
            LifecycleEvent.OnResume(
                lifecycleEventParam = createPlayerState()
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        PsdkLogger.debug("ON_START")
        // With no callback holder, the owner's start and stop also count as foreground and
        // background transitions, published just before OnStart and OnStop. With a holder, these
        // extra events are not sent from here.
        if (callbackHolder == null) {
            publisher.publish(
                LifecycleEvent.ForegroundEntered(
                    lifecycleEventParam = createPlayerState()
                )
            )
        }
        publisher.publish(
            LifecycleEvent.OnStart(
                lifecycleEventParam = createPlayerState()
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        PsdkLogger.debug("ON_STOP")
        if (callbackHolder == null) {
            publisher.publish(
                LifecycleEvent.BackgroundEntered(
                    lifecycleEventParam = createPlayerState()
                )
            )
        }
        publisher.publish(
            LifecycleEvent.OnStop(
                lifecycleEventParam = createPlayerState()
            )
        )
    }
}
