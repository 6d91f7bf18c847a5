/*
 * Base overlay layout that forwards player attachment, window detach and lifecycle stop to an
 * optional presenter, and lets the presenter toggle its visibility. Subclasses override presenter;
 * while it stays null, every forwarding call does nothing.
 */
package com.veltavo.overlay.extraoverlay

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.overlay.Overlay

/**
 * ExtraOverlayView is the base view for the extra overlay.
 */
open class ExtraOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    Overlay,
    ExtraOverlayPresenter.ExtraOverlayVisibilityView,
    LifecycleObserver {
    open val presenter: ExtraOverlayPresenter? = null

    /**
     * With a BasePresenter this registers the view as a lifecycle observer, so onLifecycleStop
     * starts receiving ON_STOP events.
     */
    fun notifyPresenterAttached() {
        presenter?.attach()
    }

    override fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        presenter?.attachPlayer(player)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.dispose()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifecycleStop() {
        presenter?.onStop()
    }

    override fun setVisibility(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
        this.visibility = if (visible) VISIBLE else GONE
    }
}
