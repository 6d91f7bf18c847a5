/*
 * Shows one ListVideoModel as a large highlight card. getBindingView inflates the layout and
 * stores the binding, and bindModel then fills the text, image, live badge, progress bar and
 * accessibility labels from the model. bindModel depends on the binding, so it must run after
 * getBindingView. setActionIcon decides whether the lock or the play icon is visible, and
 * setFocusOrder then branches on that visibility. The icons, the parent card and the progress bar
 * all forward their clicks to this widget's own performClick, so one click handler on the widget
 * serves every one of them.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import com.veltavo.tve.ui.components.views.trackImpression
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.common.isNotNull
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.HighlightLargeBinding
import com.veltavo.tve.extensions.getFormattedStartTime
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setContentDescriptionWithDefaults
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.utils.bindTextOrHide
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.isContentLocked
import com.veltavo.tve.ui.components.views.loadImageUrl

class HighlightLargeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {

    /**
     * Assigned only in getBindingView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: HighlightLargeBinding

    companion object {}

    override fun getBindingView(): View {
        // attachToRoot is false, so the layout is not added to this view here; its root is
        // returned to the caller instead.
        binding = HighlightLargeBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ListVideoModel) {
        setHeadLine(model)
        setEpisodeName(model)
        setExpandableTextView(model)
        setFallbackText(model.isFallbackItem)
        setOverLineText(model)
        setUnderlineText(model)
        setProgressBar(model)
        binding.scheduledStart.text = model.getFormattedStartTime()
        binding.imageContainer.image.loadImageUrl(
            imageUrl = model.image
        )
        binding.liveBadge.isVisible = model.isLive

        impressionTracker.trackImpression(model, false)
        // setActionIcon must run before setFocusOrder, because setFocusOrder reads lockIcon
        // visibility to choose the focus target.
        setActionIcon(model)
        setFocusOrder()
    }

    private fun setFocusOrder() {
        // Down focus from the parent card goes to whichever action icon is visible. In both
        // branches the widget's own down focus goes to the progress bar.
        if (binding.lockIcon.isVisible) {
            binding.highlightLargeParent.nextFocusDownId = binding.lockIconParent.id
            nextFocusDownId = binding.imageContainer.progressBar.id
        } else {
            binding.highlightLargeParent.nextFocusDownId = binding.playIconParent.id
            nextFocusDownId = binding.imageContainer.progressBar.id
        }
        // The parent and progress bar clicks are routed through performClick, the same way
        // setActionIcon routes the icon clicks.
        setActionIconClickListener(binding.highlightLargeParent)
        setActionIconClickListener(binding.imageContainer.progressBar)
    }

    private fun setOverLineText(model: ListVideoModel?) {
        // A null model or a null reference both give "", which the next line turns into GONE.
        binding.overline.text = model?.getSeasonEpisodeReference(context) ?: ""
        binding.overline.visibility = if (binding.overline.text.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setUnderlineText(model: ListVideoModel) {
        binding.underline.bindTextOrHide(model)
    }

    private fun setEpisodeName(model: ListVideoModel) {
        binding.episodeTitle.apply {
            text = model.title
            // INVISIBLE keeps the title's space in the layout. Fallback items hide the title even
            // when it has text.
            visibility =
                if (this.text.isEmpty() || model.isFallbackItem) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun setHeadLine(model: ContentModel) {
        binding.headline.apply {
            text = model.showName
            isVisible = this.text.isNotEmpty()
        }
    }

    private fun setProgressBar(model: ListVideoModel?) {
        // Falls back to 50 when the model is null, when either schedule bound is missing, or when
        // progress is null. For example, a start with no end gives 50 even if progress is 80.
        val progress = if (model != null &&
            model.scheduleStart != null && model.scheduleEnd != null
        ) model.progress ?: 50 else 50

        binding.imageContainer.videoProgressBar.apply {
            bind(VideoProgressBarModel(progress, model?.isLive ?: false))
            // The content description is formatted with the same progress value that was passed to
            // the bar.
            contentDescription = resources.getString(
                R.string.progress_bar,
                progress
            )
        }
    }

    private fun setActionIcon(model: ListVideoModel) {
        // Uses the isLocked extension at the bottom of this class, not isContentLocked directly.
        val isLocked = model.isLocked()
        binding.lockIcon.isVisible = isLocked
        binding.playIcon.isVisible = isLocked.not()
        setActionIconClickListener(binding.lockIcon)
        setActionIconClickListener(binding.playIcon)
        bindContent(model)
    }

    private fun setActionIconClickListener(view: View) {
        view.setOnClickListener {
            performClick()
        }
    }

    private fun setExpandableTextView(model: ContentModel) {
        binding.expandableTextView.apply {
            setExpandableText(model.description)
            isVisible = model.description.isNotEmpty()
            // Tablets pass 6 to collapseAndHideButton, while phones call setupLayoutListener
            // instead.
            if (context.isTablet()) {
                collapseAndHideButton(6)
            } else {
                setupLayoutListener()
            }
            setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
            setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?) {
        binding.fallbackText.apply {
            text = context.resources.getString(R.string.live_fallback_text)
            // A null flag is treated as false, so the fallback text stays hidden.
            isVisible = isFallbackItem ?: false
        }
    }

    /*contains details required by voice over accessibility*/
    private fun bindContent(listVideoModel: ListVideoModel) {
        binding.root.setContentDescriptionWithDefaults(listVideoModel, true)
        // Groups these views into one accessibility section under the model id, using sectionTitle
        // or "" when it is null.
        AccessibilityUtils.setSectionAccessibility(
            listOf(
                binding.expandableTextView,
                binding.scheduledStart,
                binding.episodeTitle,
                binding.imageContainer.image,
                binding.fallbackImage,
                binding.fallbackText,
                binding.liveBadge,
                binding.headline,
                binding.overline,
                binding.underline
            ),
            listVideoModel.id,
            listVideoModel.sectionTitle ?: ""
        )

        binding.lockIcon.contentDescription = resources.getString(R.string.lock_icon)
        binding.playIcon.contentDescription = resources.getString(R.string.play_icon)
    }

    fun ListVideoModel.isLocked(): Boolean {
        // A fallback item whose channel.isNotNull() is false is never shown as locked; every other
        // item defers to isContentLocked.
        return if (this.isFallbackItem && this.channel.isNotNull().not()) {
            false
        } else {
            this.isContentLocked()
        }
    }
}
