/*
 * Open base highlight card built on HighlightMiniBinding. getBindingView stores the binding, and
 * bindModel then fills the image, text, play or lock icon, info-menu click and accessibility
 * labels. Tapping the three-dot menu opens ItemInfoDialog through the hosting AppCompatActivity's
 * fragment manager and then emits a widget item click event. Subclasses call super.bindModel and
 * then adjust views through the shared binding, and toString reports the HIGHLIGHT_MINI grid key
 * for this class and its subclasses alike.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import com.veltavo.tve.ui.components.views.trackImpression
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.HighlightMiniBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.getFormattedStartTime
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setContentDescriptionWithDefaults
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.utils.bindTextOrHide
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.loadImageUrl

open class HighlightWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {
    /**
     * Public lateinit so that subclasses can reach its views after super.bindModel; it is set only
     * in getBindingView.
     */
    lateinit var binding: HighlightMiniBinding

    /**
     * Does nothing when the activity is not an AppCompatActivity or when contentModel is null.
     */
    private fun showInfoDialog(
        contentModel: ListVideoModel?,
        listVideoModel: ListVideoModel?
    ) {
        (getActivity() as? AppCompatActivity)?.supportFragmentManager?.let { fragmentManager ->
            contentModel?.let { nonNulContentModel ->
                ItemInfoDialog.createItemInfoFragment(
                    context = context,
                    model = nonNulContentModel,
                    isWidgetClick = true
                ).show(
                    fragmentManager,
                    ItemInfoDialog.tag
                )
                // Runs after show. When listVideoModel is null, return@let skips only the event,
                // and the dialog is already showing.
                emitWidgetItemClick(
                    widgetItemClickType = WidgetItemClickType.WidgetItemInfoButtonClick(listVideoModel ?: return@let)
                )
            }
        }
    }

    override fun getBindingView(): View {
        binding = HighlightMiniBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(videoModel: ListVideoModel) {
        binding.imageContainer.image.loadImageUrl(videoModel.image)
        binding.scheduledStart.text = videoModel.getFormattedStartTime()
        setHeadLine(videoModel.showName)
        setEpisodeName(videoModel)
        setFallbackText(videoModel.isFallbackItem)
        setOverLine(videoModel)
        setUnderLine(videoModel)
        setDescription(videoModel.description)
        // The same model is captured for both parameters, so the menu acts on the item bound at
        // this call.
        setInfoClickListener(contentModel = videoModel, listVideoModel = videoModel)
        setPlayIcon(videoModel)
        impressionTracker.trackImpression(videoModel, false)
        bindContent(listVideoModel = videoModel)
    }

    private fun setDescription(description: String) {
        binding.description.apply {
            text = description
            // The description appears only on tablets, and only when it is not empty.
            isVisible = description.isEmpty().not() && this.context.isTablet()
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?) {
        binding.fallbackText.apply {
            text = context.resources.getString(R.string.live_fallback_text)
            isVisible = isFallbackItem ?: false
        }
    }

    private fun setEpisodeName(model: ListVideoModel) {
        binding.episodeTitle.apply {
            text = model.title
            // isVisible false means GONE here, unlike the large widget's INVISIBLE. Fallback items
            // hide the title.
            isVisible = text.isNotEmpty() && model.isFallbackItem.not()
        }
    }

    private fun setPlayIcon(model: ListVideoModel?) {
        // Not playable with route unavailable shows the lock icon. Playable with route unavailable
        // shows the play icon. An available route hides the icon. A null model leaves the icon
        // unchanged.
        model?.let { listVideoModel ->
            if (listVideoModel.isPlayable.not() && listVideoModel.isRouteUnavailable) {
                setIconDrawable(R.drawable.ic_locked_in_circle)
            } else {
                if (listVideoModel.isRouteUnavailable) {
                    setIconDrawable(R.drawable.ic_play_in_circle)
                } else {
                    binding.playIcon.isVisible = false
                }
            }
        }
    }

    private fun setHeadLine(title: String?) {
        // The headline gets no visibility toggle, so an empty or null title still occupies its
        // view.
        binding.headline.apply {
            text = title
        }
    }

    private fun setUnderLine(model: ListVideoModel) {
        binding.underline.bindTextOrHide(model)
    }

    private fun setIconDrawable(icon: Int) {
        // Visibility is set back to true because setPlayIcon may have hidden the icon on an
        // earlier bind of this view.
        binding.playIcon.isVisible = true
        binding.playIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    private fun setOverLine(model: ListVideoModel) {
        binding.overline.apply {
            text =
                model.getSeasonEpisodeReference(context)
            isVisible = text.isEmpty().not()
        }
    }

    /**
     * Replaces any earlier listener on the menu, so each bind's models win.
     */
    fun setInfoClickListener(contentModel: ListVideoModel?, listVideoModel: ListVideoModel?) {
        binding.threeDotMenu.setOnClickListener {
            showInfoDialog(
                contentModel = contentModel,
                listVideoModel = listVideoModel
            )
        }
    }

    /**
     * Not overridden in HighlightMiniWidget, so that class reports the same key.
     */
    override fun toString(): String {
        return ContentGridType.HIGHLIGHT_MINI.getKey()
    }

    /*contains details required by voice over accessibility*/
    private fun bindContent(listVideoModel: ListVideoModel) {
        // The combined description goes on layoutEpisode rather than on the root.
        binding.layoutEpisode.setContentDescriptionWithDefaults(listVideoModel, true)
        AccessibilityUtils.setSectionAccessibility(
            listOf(
                binding.description,
                binding.imageContainer.image,
                binding.episodeTitle,
                binding.fallbackText,
                binding.imageContainer.progressBar,
                binding.headline,
                binding.overline,
                binding.underline,
                binding.scheduledStart
            ),
            listVideoModel.id,
            getContentLabel(listVideoModel)
        )
        // The menu's spoken label is formatted with the item title.
        binding.threeDotMenu.contentDescription =
            resources.getString(
                R.string.three_dot_menu,
                listVideoModel.title
            )
    }

    fun getContentLabel(listVideoModel: ListVideoModel): String {
        return if (listVideoModel is ListVideoModel) {
            // Listing items are labelled with the next_up_on string. Other items use sectionTitle,
            // or "" when it is null.
            if (listVideoModel.isListing) {
                context.getString(R.string.next_up_on)
            } else {
                listVideoModel.sectionTitle ?: ""
            }
        } else {
            ""
        }
    }
}
