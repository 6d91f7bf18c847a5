/*
 * Base for extra-overlay presenters: holds a CompositeDisposable of subscriptions, registers the
 * view as a lifecycle observer on attach, and clears the subscriptions on stop unless the app is
 * still in the foreground.
 */
package com.veltavo.overlay.extraoverlay

import androidx.lifecycle.LifecycleObserver
import com.veltavo.utils.lifecycle.ForegroundState
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenter(
    private val view: ExtraOverlayPresenter.ExtraOverlayVisibilityView,
    private val lifecycleManager: ForegroundState,
    private val lifecycleProvider: LifecycleObserverRegistry
) : ExtraOverlayPresenter {
    val disposables = CompositeDisposable()
    override fun dispose() {
        disposables.clear()
    }

    override fun attach() {
        // getView must return a LifecycleObserver, or this cast throws.
        lifecycleProvider.addObserver(getView() as LifecycleObserver)
    }

    override fun onStop() {
        if (!lifecycleManager.isForeground()) {
            dispose()
        }
    }

    abstract fun getView(): ExtraOverlayPresenter.ExtraOverlayVisibilityView
}
