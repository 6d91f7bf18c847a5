package com.veltavo.player.ui.overlay.playercontrols.utils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

class PlayerControlsAutoHideTimer(
    private val autoHideDelayMs: Long,
) {
    private val disposable = CompositeDisposable()
    private var onTimeout: (() -> Unit)? = null

    /**
     * Starts the auto-hide timer. Cancels any existing timer first.
     */
    fun start() {
        // Clearing first keeps at most one pending timer, so a repeated start restarts the
        // countdown instead of stacking callbacks.
        cancel()
        Single.timer(autoHideDelayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onTimerTick() }
            .addTo(disposable)
    }

    private fun onTimerTick() {
        // Runs on the main thread. With no callback set, expiry does nothing.
        onTimeout?.invoke()
    }

    /**
     * Cancels the auto-hide timer.
     */
    fun cancel() {
        // Uses clear, not dispose, so the timer can be started again afterwards.
        disposable.clear()
    }

    /**
     * Cleans up resources.
     */
    fun dispose() {
        cancel()
    }

    /**
     * Sets a callback to be invoked when the timer expires.
     */
    fun setOnTimeout(callback: () -> Unit) {
        onTimeout = callback
    }
}
