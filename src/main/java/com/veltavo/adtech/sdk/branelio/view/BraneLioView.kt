/*
 * Shows an ad overlay whose counter and countdown texts come from an event source.
 * observeViewModel binds two LiveData streams to a lifecycle owner, which the view starts when
 * attached to a window and stops when detached. Child views are looked up by id on first use and
 * cached. The show and hide methods switch the visibility of the overlay, background and timer.
 */
package com.veltavo.adtech.sdk.branelio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.veltavo.adtech.sdk.branelio.view.BraneLioLayoutIds as LayoutIds
import com.veltavo.adtech.sdk.branelio.view.BraneLioViewIds as ViewIds
import com.veltavo.adtech.sdk.branelio.BraneLioEventSource
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.adtech.sdk.branelio.view.BraneLioStringIds as StringIds
import kotlin.Pair

/**
 * A supplied owner is started and stopped by this view's attach and detach callbacks, just like
 * the default one.
 */
class BraneLioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates with no parent, so the returned view is attached to no container and its root's
     * layout params are not applied.
     */
    class ViewInflater {
        fun inflate(context: Context): View = LayoutInflater.from(context)
            .inflate(LayoutIds.BRANELIO_VIEW, null)
    }

    /**
     * Each lookup runs once on first read and its result is cached. A read before the children
     * exist stores null, and later text updates are then skipped.
     */
    private val txtAdCounter: TextView? by lazy { findAdCounterView() }
    private val txtAdCountdownTimer: TextView? by lazy { findCountdownTimerView() }
    private val hostingView: ViewGroup by lazy { findHostingView() }

    val braneLioHostingView: ViewGroup
        get() = hostingView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Pairs with stop() in onDetachedFromWindow; observers added in observeViewModel are bound
        // to this owner.
        viewLifecycleOwner.start()

        setClipChildren(false)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewLifecycleOwner.stop()
    }

    /**
     * Each call registers two new observers, so calling it again for the same source adds a second
     * set.
     */
    fun observeViewModel(viewModel: BraneLioEventSource) {
        viewModel.pairedEvents.observe(
            viewLifecycleOwner,
            Observer { event ->
                updateAdCounterText(event)
            }
        )

        viewModel.events.observe(
            viewLifecycleOwner,
            Observer { event ->
                updateCountdownText(event)
            }
        )
    }

    fun showAdOverlay() {
        visibility = View.VISIBLE
        // The main constraintLayout of our BranelioView
        findViewById<View?>(ViewIds.BRANELIO_OVERLAY)?.apply {
            visibility = View.VISIBLE
            // Searched only inside the overlay's subtree.
            findViewById<TextView?>(ViewIds.BRANELIO_BACKGROUND)?.apply {
                visibility = View.GONE
            }
        }
    }

    fun showAdOverlayWithoutCounter() {
        visibility = View.VISIBLE
        // The main constraintLayout of our BranelioView
        findViewById<View?>(ViewIds.BRANELIO_OVERLAY)?.apply {
            visibility = View.VISIBLE
            findViewById<TextView?>(ViewIds.BRANELIO_BACKGROUND)?.apply {
                visibility = View.GONE
            }
            findViewById<View?>(ViewIds.BRANELIO_COUNTDOWN_TIMER)?.apply {
                visibility = View.GONE
            }
        }
    }

    fun hideAdOverlay() {
        // The main constraintLayout of our BranelioView
        findViewById<View?>(ViewIds.BRANELIO_OVERLAY)?.apply {
            visibility = View.GONE
        }
        // Hides this whole view when the countdown timer is present
        if (findViewById<View?>(ViewIds.BRANELIO_COUNTDOWN_TIMER) != null) {
            visibility = View.GONE
        }
    }

    private fun updateAdCounterText(adCounterText: Pair<String, String>) {
        // The pair fills the prompt's two format arguments in order; for example, ("2", "5")
        // passes "2" first and "5" second.
        val formattedText = context.getString(StringIds.BRANELIO_AD_PROMPT, adCounterText.first, adCounterText.second)
        txtAdCounter?.text = formattedText
    }

    private fun updateCountdownText(countDownText: String) {
        txtAdCountdownTimer?.text = countDownText
    }

    private fun findAdCounterView(): TextView? {
        return findViewById(ViewIds.BRANELIO_AD_COUNTER)
    }

    private fun findCountdownTimerView(): TextView? {
        return findViewById(ViewIds.BRANELIO_COUNTDOWN_TIMER)
    }

    private fun findHostingView(): ViewGroup {
        return findViewById(ViewIds.BRANELIO_HOSTING_VIEW)
    }
}
