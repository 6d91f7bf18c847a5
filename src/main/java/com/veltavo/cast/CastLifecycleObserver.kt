/*
 * Links cast receiver error handling to an Android lifecycle. The error subscription is created on
 * start and dropped on stop. Each CastReceiverError event from the interactor puts the shared
 * playback state into a VideoError with a fixed misc error code.
 */
package com.veltavo.cast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.utils.PlayerErrorCode as PlayerError
import io.reactivex.disposables.CompositeDisposable

internal class CastLifecycleObserver(
    private val castInteractor: CastInteractor,
    private val playerStateObservable: BehaviorStateHolder<PlaybackState>
) : LifecycleObserver {

    private var lifecycle: Lifecycle? = null

    private val disposables = CompositeDisposable()

    private fun clearDisposables() {
        disposables.clear()
    }

    /**
     * Each call adds another subscription, so calling it twice without clearing would set the
     * error state twice per event. onStart clears the old subscriptions first for this reason.
     */
    fun subscribeToCastErrors() {
        castInteractor.observeCastEvents()
            .filter { isCastReceiverError(it) }
            .subscribe {
                onCastErrorEvent(this, it)
            }
            .addToComposite(disposables)
    }

    /**
     * The state is written to the shared holder, so anything observing playback state sees the
     * error in place of the current state.
     */
    fun setCastErrorState() {
        val throwable = Exception("Unrecoverable error on cast remote player")
        playerStateObservable.setValue(
            PlaybackState.VideoError(
                playerErrorType = PlayerError.MiscError.MiscError90001,
                exception = throwable,
                message = throwable.message
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // The observer unregisters itself and drops the reference, so a destroyed lifecycle is not
        // held.
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Clearing first means repeated ON_START events never stack duplicate error subscriptions.
        clearDisposables()
        subscribeToCastErrors()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // clear() disposes the current subscriptions but leaves the composite usable, so the next
        // ON_START can subscribe again; dispose() would not allow that.
        clearDisposables()
    }

    private companion object {
        private fun onCastErrorEvent(self: CastLifecycleObserver, event: CastEvent) {
            self.setCastErrorState()
        }

        private fun isCastReceiverError(it: CastEvent) =
            it == CastEvent.CastReceiverError
    }
}
