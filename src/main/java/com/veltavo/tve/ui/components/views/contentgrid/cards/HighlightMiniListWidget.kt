/*
 * Renders a highlighted episode row for a ListVideoModel with artwork, start time, show name,
 * season/episode line, episode name or live fallback text, a tablet-only description, a play icon
 * and a menu button that opens an item info dialog. bind fills each view through small setters
 * that also set visibility, mostly hiding a view whose text is empty. It then registers an
 * impression, wires the menu button and applies accessibility last. `binding` is assigned only in
 * getBindingView, which must run before bind.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import com.veltavo.tve.ui.components.views.track
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.HighlightMiniBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.getFormattedStartTime
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.bindTextOrHide
import com.veltavo.tve.ui.components.utils.setSectionAccessibility
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.loadImageUrl

class HighlightMiniListWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseComponentView<ListVideoModel>(context, attrs, defStyleAttr) {
    lateinit var binding: HighlightMiniBinding
    /**
     * This runs last in bind, after every view has its data. The menu button's label names the
     * model title through the three_dot_menu string.
     */
    private fun bindTrackedViews(model: ContentModel) {
        setContentDescriptionForModel(
            binding.layoutEpisode, model, hasBadge = true
        )

        val viewsToUpdate = listOf(
            binding.description,
            binding.cardOverlay.image,
            binding.cardOverlay.overlayIcon,
            binding.episodeName,
            binding.fallbackText,
            binding.headLine,
            binding.overLine,
            binding.underline,
            binding.startTime,
        )
        viewsToUpdate.setSectionAccessibility(model.id, model.sectionTitle ?: "")

        binding.menuButton.contentDescription =
            resources.getString(R.string.three_dot_menu, model.title)

    }

    private fun setDescription(description: String) {
        binding.description.run {
            text = description
            // Hidden when empty or on a phone, although the text is still set.
            visibility = if (description.isEmpty() || !isTablet(context)) View.GONE else View.VISIBLE
        }
    }

    private fun setEpisodeName(listVideo: ListVideoModel) {
        binding.episodeName.apply {
            text = listVideo.title
            // Fallback items hide the episode name even when a title exists, and setFallbackText
            // shows the fallback text in that case.
            visibility =
                if (text.isNotEmpty() && !listVideo.isFallbackItem) View.VISIBLE else View.GONE
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?) {
        binding.fallbackText.apply {
            text = this.context.resources.getString(R.string.live_fallback_text)
            // A null flag counts as false, so the fallback text shows only for an explicit true.
            visibility = if (isFallbackItem == true) View.VISIBLE else View.GONE
        }
    }

    private fun setHeadLine(showName: String) {
        binding.headLine.apply {
            text = showName
            visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    private fun setOverLine(listVideo: ListVideoModel) {
        binding.overLine.apply {
            text = listVideo.getSeasonEpisodeReference(this.context)
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun setUnderLine(listVideo: ListVideoModel) {
        binding.underline.bindTextOrHide(listVideo)
    }

    override fun bind(model: ListVideoModel) {

        binding.header.visibility = View.GONE
        binding.line.visibility = View.GONE
        binding.cardOverlay.image.loadImageUrl(model.image)
        binding.startTime.text = model.getFormattedStartTime()
        // A null show name becomes empty, which hides the headline.
        setHeadLine(model.showName ?: "")
        setFallbackText(model.isFallbackItem)
        setEpisodeName(model)
        setOverLine(model)
        setUnderLine(model)
        setDescription(model.description)
        trackImpression(model)
        // The same model is used both for the dialog and as the item in the click event.
        setupInfoClick(model, model)
        updatePlayIcon(model)
        bindTrackedViews(model)
    }

    override fun getBindingView(): View {
        binding = HighlightMiniBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    fun setupInfoClick(listVideo: ListVideoModel?, contentModel: ContentModel) {
        // Each bind replaces this listener. The dialog and the click event happen only when
        // listVideo is non-null and the host activity is an AppCompatActivity; otherwise the click
        // does nothing.
        binding.menuButton.setOnClickListener {
            val supportFragmentManager =
                (getActivity() as? AppCompatActivity)?.supportFragmentManager


            /* showing the itemInfoDialog with the supplied listVideo (skipped if not provided) */
            if (listVideo != null && supportFragmentManager != null) {
                ItemInfoDialog.createItemInfoFragment(
                    context = context, model = listVideo
                ).show(
                    supportFragmentManager, ItemInfoDialog.getTag()
                )

                /* sending info click event to tracking layer */
                emitWidgetItemClick(
                    WidgetItemClickType.WidgetItemInfoButtonClick(listItemModel = contentModel)
                )
            }
        }
    }

    fun updatePlayIcon(model: ListVideoModel?) {
        model?.let {
            // A null model leaves the play icon unchanged. Otherwise the icon shows only for
            // parent listings.
            binding.playIcon.visibility =
                if (it.isParentListing) View.VISIBLE else View.GONE
        }
    }

    fun trackImpression(model: ListVideoModel) {
        impressionTracker.track(model, false)
    }

}
