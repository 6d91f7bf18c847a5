/*
 * Hosts the skip intro/recap button and forwards its events to a presenter obtained from Koin,
 * with this view as the parameter. The presenter starts watching overlay resets as soon as the
 * view is built. attachPlayer then wires the player and the click handler. Detaching from the
 * window clears the presenter's subscriptions and pending callbacks. The presenter calls back into
 * this view to set the button label and move focus.
 */
package com.veltavo.skipsection

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleObserver
import com.veltavo.di.DependencyInjector
import com.veltavo.utils.MainThreadExecutor
import com.veltavo.videoplayer.R
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.overlay.Overlay
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

internal class SkipIntroRecapOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    koinInstance: Koin = DependencyInjector.getKoin()
) :
    ConstraintLayout(context, attrs, defStyleAttr),
    Overlay, SkipIntroRecapContract.SkipSectionView, LifecycleObserver {

    private val skipIntroRecapButton: Button by lazy {
        findViewById(R.id.skip_intro_recap_button)
    }

    /**
     * Resolved lazily on first access, which happens in the init block.
     */
    private val presenter: SkipIntroRecapContract by koinInstance.inject { parametersOf(this) }

    init {
        presenter.observeOverlayReset()
    }

    override fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        presenter.attachPlayer(player)
        skipIntroRecapButton.setOnClickListener { presenter.onSkipClicked(getSkipType()) }
    }

    override fun showRecapButton() {
        skipIntroRecapButton.text = resources.getString(R.string.skip_recap)
        requestButtonFocus()
    }

    override fun showIntroButton() {
        skipIntroRecapButton.text = resources.getString(R.string.skip_intro)
        requestButtonFocus()
    }

    override fun getSkipIntroRecapTimeOutInSeconds(): Int = resources.getInteger(R.integer.skip_intro_recap_timeout)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    /**
     * Derives the skip type from the label. Only the recap string yields SKIP_RECAP, so a click
     * before either show method runs counts as an intro skip.
     */
    private fun getSkipType() =
        if (skipIntroRecapButton.text.toString() == resources.getString(R.string.skip_recap)) {
            SkipIntroRecapContract.SkipType.SKIP_RECAP
        } else {
            SkipIntroRecapContract.SkipType.SKIP_INTRO
        }

    override fun requestButtonFocus() {
        // Focus changes go through MainThreadExecutor rather than running on the caller's thread.
        MainThreadExecutor.execute {
            skipIntroRecapButton.requestFocus()
        }
    }
}
