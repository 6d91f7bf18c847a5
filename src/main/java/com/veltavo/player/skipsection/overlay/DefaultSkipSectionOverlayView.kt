/*
 * Shows a skip-intro or skip-recap button over the player and drives it from a bound
 * SkipSectionPresenter. bindViewModel must run before the view is attached, because attaching
 * reads the presenter. While attached, the view starts its own lifecycle owner, observes three
 * LiveData streams and subscribes the presenter to playback events. Detaching undoes these steps.
 * The visible range model sets the text and the marker that a click skips past. Hiding the view
 * sends a focus message tagged with its id.
 */
package com.veltavo.player.skipsection.overlay

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltavo.player.common.models.TimedVideoMarker
import com.veltavo.player.skipsection.overlay.model.SkipSectionRangeModel
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessageHandler
import com.veltavo.player.ui.common.util.PlayerLifecycleOwner
import com.veltavo.player.utils.ResourceHelper

internal class DefaultSkipSectionOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val id: String,
    private val messageDispatcher: OverlayMessageHandler,
    private val resourcesWrapper: ResourceHelper = ResourceHelper(context),
    private val viewLifecycleOwner: PlayerLifecycleOwner = PlayerLifecycleOwner()
) : ConstraintLayout(context, attrs, defStyleAttr), SkipSectionOverlayView {

    private val skipButtonLayout: LinearLayout by lazy { findViewById(ViewIds.BUTTON_LAYOUT) }
    private val description: TextView by lazy { findViewById(ViewIds.VIEW_TEXT) }

    /**
     * This is lateinit, so any attach or detach before bindViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SkipSectionPresenter
    /**
     * Set only when a visible range model arrives; while it is null, clicks on the button do
     * nothing.
     */
    private var currentSection: TimedVideoMarker? = null

    /**
     * Passing this as the root attaches the inflated layout to this view and returns this view. It
     * is declared above the init block, so the children exist when init looks them up.
     */
    private val rootView: ViewGroup = LayoutInflater.from(context).inflate(LayoutIds.OVERLAY_LAYOUT, this) as ViewGroup

    private fun setupViewModelObservers() {
        // Range models that are not visible are ignored, so the text and marker keep their last
        // values.
        viewModel.skipStateLiveData.observe(viewLifecycleOwner) { rangeModel ->
            if (rangeModel.isVisible) {
                currentSection = rangeModel.rangeMarkerMetadata
                focusSkipButton()

                when (rangeModel) {
                    is SkipSectionRangeModel.Intro ->
                        description.text = resourcesWrapper.getFormattedString(OverlayTextKeys.SKIP_INTRO)
                    is SkipSectionRangeModel.Recap ->
                        description.text = resourcesWrapper.getFormattedString(OverlayTextKeys.SKIP_RECAP)
                }

                // Runs after the text is set, so the presenter sees the updated layout.
                viewModel.setButtonDescription(skipButtonLayout)
            }
        }

        viewModel.messageIdLiveData.observe(viewLifecycleOwner) { orientation ->
            setupSkipButtonLayout(orientation)
        }

        viewModel.visibilityLiveData.observe(viewLifecycleOwner) { skipState ->
            if (skipState.focus) focusSkipButton()
        }
    }

    private fun focusSkipButton() {
        skipButtonLayout.requestFocus()
    }

    private fun setupSkipButtonLayout(orientation: Int?) {
        // The cast to ConstraintLayout.LayoutParams only holds while the button's parent in the
        // inflated layout is a ConstraintLayout.
        val layoutParameters = skipButtonLayout.layoutParams as LayoutParams

        // A null value, or any orientation other than portrait such as landscape, falls through to
        // the default margins.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParameters.bottomMargin = resourcesWrapper.getDimensionPixelSize(MarginDimens.ALTERNATE_BOTTOM)
            layoutParameters.rightMargin = resourcesWrapper.getDimensionPixelSize(MarginDimens.ALTERNATE_RIGHT)
        } else {
            layoutParameters.bottomMargin = resourcesWrapper.getDimensionPixelSize(MarginDimens.DEFAULT_BOTTOM)
            layoutParameters.rightMargin = resourcesWrapper.getDimensionPixelSize(MarginDimens.DEFAULT_RIGHT)
        }
        // Assigning the params again makes the view apply the new margins.
        skipButtonLayout.layoutParams = layoutParameters
    }

    init {
        // Sets the margins for the starting orientation before any LiveData value arrives.
        setupSkipButtonLayout(context.resources.configuration.orientation)
    }

    override fun bindViewModel(skipSectionOverlayViewModel: SkipSectionPresenter) {
        viewModel = skipSectionOverlayViewModel
    }

    override val view: ViewGroup get() = rootView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewLifecycleOwner.start()
        setupViewModelObservers()
        viewModel.subscribeToPlaybackEvents()

        // A new listener replaces the previous one on each attach.
        skipButtonLayout.setOnClickListener {
            currentSection?.let {
                viewModel.skipToMarkerEnd(it)
            }
        }
    }

    /**
     * The marker subscriptions and the observers are cleared before the lifecycle owner stops. A
     * later attach registers the observers and subscriptions again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewModel.clearMarkerSubscriptions()
        viewModel.skipStateLiveData.removeObservers(viewLifecycleOwner)
        viewModel.messageIdLiveData.removeObservers(viewLifecycleOwner)
        viewModel.visibilityLiveData.removeObservers(viewLifecycleOwner)
        viewLifecycleOwner.stop()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor's visibility changes, so GONE and INVISIBLE both send
        // the message.
        if (visibility != View.VISIBLE) {
            messageDispatcher.handleMessage(OverlayMessage("topic_gain_focus", id, Unit))
        }
    }
}
