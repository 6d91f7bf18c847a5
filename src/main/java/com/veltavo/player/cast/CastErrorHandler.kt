/*
 * Turns cast receiver errors into a player error state. On each lifecycle start it drops any
 * earlier subscription and subscribes again to cast events, and on stop it drops that
 * subscription. Only CastReceiverError events pass the filter, and each one reports an ErrorEvent
 * with the third party failure code to the state tracker.
 */
package com.veltavo.player.cast

import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.utils.PlayerError
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class CastErrorHandler(
    private val castInteractor: CastInteractor,
    private val playerStateManager: PlayerStateTracker
) : PlayerLifecycleObserver {
    /**
     * Holds the cast event subscription; it is cleared rather than disposed, so it stays usable
     * across restarts.
     */
    private val disposables = CompositeDisposable()
    /**
     * The lifecycle observer gets a separate composite, so clearing the cast subscription leaves
     * it untouched.
     */
    override val compositeDisposable: CompositeDisposable
        get() = lifecycleEventObserverDisposables
    private val lifecycleEventObserverDisposables = CompositeDisposable()

    /**
     * Clearing first keeps repeated starts from stacking duplicate subscriptions.
     */
    override fun onStart(lifecycleEvent: LifecycleEvent.OnStart) {
        cleanUp()
        observeCastEvents()
    }

    override fun onStop(lifecycleEvent: LifecycleEvent.OnStop) {
        cleanUp()
    }

    private fun cleanUp() {
        disposables.clear()
    }

    private fun observeCastEvents() {
        castInteractor.observeCastEvents()
            .filter { it == CastEvent.CastReceiverError }
            .subscribe {
                setCastErrorState()
            }
            .addTo(disposables)
    }

    private fun setCastErrorState() {
        playerStateManager.onPlaybackState(
            PlayerEvent.ErrorEvent(
                errorCode = PlayerError.ThirdPartyError.ThirdPartyFailure.errorCode,
                exception = Exception("Unrecoverable error on cast remote player")
            )
        )
    }
}
