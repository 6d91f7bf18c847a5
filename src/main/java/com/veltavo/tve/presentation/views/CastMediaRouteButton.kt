/*
 * A media route button that takes its state from a cast view model scoped to its host activity. At
 * construction it wires the cast framework to the button when a cast session exists, sends clicks
 * to the view model, and hides itself on Fire OS. While attached, it observes the view model's
 * button state to set visibility and tint. Observing starts on attach and stops on detach with the
 * same observer, in both cases only when castSession is non-null.
 */
package com.veltavo.tve.presentation.views

import android.app.Activity
import androidx.activity.ComponentActivity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.common.findActivity
import com.veltavo.common.getActivity
import com.veltavo.common.isFireOs
import com.veltavo.common.isNotNull
import com.veltavo.idsgo.R
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.veltavo.tve.presentation.viewmodel.CastButtonViewModel
import com.google.android.gms.cast.framework.CastButtonFactory
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Custom `MediaRouteButton` which handles automatically the visibility and the tint of the button.
 */
class CastMediaRouteButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MediaRouteButton(context, attrs) {
    /**
     * The host activity is looked up with !! during construction, so the button must be inflated
     * under an activity. The view model itself is only fetched through Koin on first access.
     */
    private val castButtonViewModel: CastButtonViewModel by getActivity(this@CastMediaRouteButton)!!.let { activity ->
        lazy { (activity as ComponentActivity).getViewModel<CastButtonViewModel>() }
    }

    /** Single observer instance so the same object is added and removed. */
    private val castButtonStateObserver = Observer<CastButtonViewModel.CastButtonState> {
        onCastButtonStateChanged(it)
    }

    /** The host activity of [view] (MediaRouteButton's own getActivity() is private). */
    private fun getActivity(view: View): Activity? = view.context.findActivity()

    /**
     * isInEditMode is checked first, so the layout editor never touches the view model here.
     */
    init {
        if (!isInEditMode && castButtonViewModel.castSession.isNotNull()) {
            getActivity(this@CastMediaRouteButton)?.let {
                CastButtonFactory.setUpMediaRouteButton(it, this@CastMediaRouteButton)
            }
        }
        setOnClickListener { castButtonViewModel.onButtonClick() }
        val activity = getActivity(this@CastMediaRouteButton)
        // This INVISIBLE is not rechecked later, so a state update after attach replaces it with
        // VISIBLE or GONE.
        if (activity != null && activity.isFireOs()) {
            visibility = View.INVISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (castButtonViewModel.castSession.isNotNull()) {
            // Observation is tied to the host activity's lifecycle, so it also ends when that
            // activity is destroyed, even without a detach.
            castButtonViewModel.castButtonState.observe(
                getActivity(this@CastMediaRouteButton) as LifecycleOwner,
                castButtonStateObserver
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (castButtonViewModel.castSession.isNotNull()) {
            // The same observer instance passed to observe is removed here.
            castButtonViewModel.castButtonState.removeObserver(castButtonStateObserver)
        }
    }

    private fun onCastButtonStateChanged(state: CastButtonViewModel.CastButtonState) {
        // CONNECTING in an ordinary activity gives VISIBLE, UNAVAILABLE gives GONE, and any state
        // inside PlayerModalActivity gives GONE.
        visibility = if (state != CastButtonViewModel.CastButtonState.UNAVAILABLE &&
            getActivity(this@CastMediaRouteButton) !is PlayerModalActivity
        ) View.VISIBLE else View.GONE

        updateIconTint(state)
    }

    private fun updateIconTint(state: CastButtonViewModel.CastButtonState) {
        val tintRes = when (state) {
            // Only CONNECTED gets the connected color; CONNECTING and NOT_CONNECTED share the
            // not-connected one.
            CastButtonViewModel.CastButtonState.CONNECTED -> R.color.cast_icon_connected
            else -> R.color.cast_icon_not_connected
        }
        background.setTint(ContextCompat.getColor(this@CastMediaRouteButton.context, tintRes))
    }
}
