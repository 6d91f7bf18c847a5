/*
 * Displays a server-side ad overlay and forwards its user and lifecycle events to a presenter
 * obtained from Koin, with this view passed as a parameter. The presenter pushes countdown text,
 * learn-more visibility and click-through URLs back through the contract methods. The view
 * forwards overlay data, visibility changes, learn-more clicks, lifecycle stop and window
 * detachment to it. attachPlayer must run to wire the learn-more click and hand the player to the
 * presenter.
 */
package com.veltavo.ads.ssai

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.di.DependencyInjector
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.overlay.Overlay
import org.koin.core.Koin

internal class ServerSideAdOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    koinInstance: Koin = DependencyInjector.getKoin(context)
) : ConstraintLayout(context, attrs, defStyleAttr),
    Overlay,
        AdOverlayContract.AdOverlayView, LifecycleObserver {

    /**
     * The presenter sees the new visibility before the superclass handles it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        presenter.onVisibilityChanged(visibility)

        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * Only applyVisibility invokes this; without a listener, applyVisibility has no effect.
     */
    private var visibilityChangeListener: ((Int)-> Unit)? = null

    fun setVisibilityChangeListener(listener: (Int) -> Unit) {
        visibilityChangeListener = listener
    }

    // The presenter is created with this view as its parameter
    private val presenter: AdOverlayContract by koinInstance.inject { org.koin.core.parameter.parametersOf(this) }
    /**
     * Looked up once on first use and cached, including a null result when the id is not in the
     * inflated layout.
     */
    private val txtLearnMore: TextView? by lazy { findViewById(R.id.txt_learn_more) }
    private val dividerLearnMore: View? by lazy { findViewById(R.id.divider_learn_more) }
    private val txtAdCountdownTimer: TextView? by lazy { findViewById(R.id.txt_ad_countdown_timer) }

    /**
     * Reading presenter here resolves the injection during construction rather than on first use.
     */
    init {
        presenter.observeLifecycle()
    }

    override fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        txtLearnMore?.apply {
            setOnClickListener {
                presenter.onLearnMoreClicked()
            }
        }

        presenter.setPlayer(player)
    }

    /**
     * Data that is not an AdOverlayData reaches the presenter as null.
     */
    override fun setOverlayData(overlayData: Any?) {
        presenter.showOverlay(overlayData as? AdOverlayData)
    }

    override fun applyVisibility(visibility: Int) {
        visibilityChangeListener?.invoke(visibility)
    }

    /**
     * The injected presenter is kept after disposal, so reattaching this same view does not create
     * a new one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.dispose()
    }

    /**
     * Runs only if this view is registered as an observer on a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifecycleStop() {
        presenter.onStop()
    }

    override fun setCountDownText(timeLeft: String) {
        txtAdCountdownTimer?.text = timeLeft
    }

    /**
     * The divider follows the text, and GONE also removes both from layout.
     */
    override fun setLearnMoreTextVisibility(visible: Boolean) {
        txtLearnMore?.visibility = if (visible) View.VISIBLE else View.GONE
        dividerLearnMore?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context; if no app
     * handles the URL, startActivity throws ActivityNotFoundException.
     */
    override fun openClickThrough(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
