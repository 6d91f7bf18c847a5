/*
 * Renders a favorites list entry with a title, poster, season/episode line, duration and rating
 * text, lock icon, new badge, tablet-only description and an info button that opens an item info
 * dialog. bind(model) fills the views and the content description, while bind(model,
 * clickListener) wires the row click and the info button. Both use `binding`, which only
 * getBindingView assigns. Extra fields are read only when the model is a ListVideoModel.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.tve.databinding.DetailFavoriteListBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.CardActionType
import com.veltavo.tve.extensions.getDurationText
import com.veltavo.tve.extensions.getSeasonEpisodeReference
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.loadImageAfterSetup
import com.veltavo.tve.ui.components.views.loadImageUrl

/**
 * Favorites Widget View
 */
class DetailFavoriteListWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AbstractCard(context, attrs, defStyleAttr) {

    private lateinit var binding: DetailFavoriteListBinding
    /**
     * Holds the most recently created info dialog and is reassigned on every info button click.
     */
    private lateinit var dialog: DialogFragment

    private fun bindEpisodeInfo(model: ListVideoModel?) {
        model?.let {
            // The optional parts carry their own two-space prefix, so a missing one leaves no gap:
            // a rating "TV-14" becomes "  TV-14", and a null rating becomes an empty string.
            val episodeInfo = context.getString(
                R.string.more_episodes_content_rating,
                it.getDurationText(context),
                it.parentalRating?.let { rating -> "  $rating" } ?: "",
                it.contentDescriptors?.let { descriptors -> "  $descriptors" } ?: ""
            )
            // Get rid of the lock icon of model is not available
            binding.lockIcon.visibility = if (it.isSelectable) View.VISIBLE else View.GONE
            binding.moreEpisodesText.text = episodeInfo
        }
    }

    private fun showItemInfo(model: ListVideoModel) {
        dialog = ItemInfoDialog.createItemInfoFragment(
            context = context,
            model = model,
            showAddToFavorites = false,
            isFavoritesScreen = true
        )
        (getActivity() as? AppCompatActivity)?.supportFragmentManager?.let { fm ->
            dialog.show(fm, ItemInfoDialog.getTag())
        }
        // The click event is emitted even when no AppCompatActivity was found and the dialog was
        // not shown.
        emitWidgetItemClick(
            WidgetItemClickType.WidgetItemInfoButtonClick(listItemModel = model, isNew = model.isNew)
        )
    }

    private fun setNewBadge(model: ListVideoModel?) {
        model?.let {
            binding.customBadge.visibility = if (it.isNew) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    override fun bind(model: ContentModel, clickListener: IdCallback?) {
        // No row listener is installed when clickListener is null, and a null model id is reported
        // as an empty string.
        clickListener?.let { listener ->
            binding.clickableContainer.setOnClickListener {
                listener.onIdSelected(id = model.id.orEmpty())
            }
        }
        binding.infoButton.setOnClickListener {
            showItemInfo(model as ListVideoModel)
        }
    }

    override fun getBindingView(): View {
        binding = DetailFavoriteListBinding.inflate(
            LayoutInflater.from(context), this, false
        )
        return binding.root
    }

    override fun bind(model: ContentModel) {

        // Show description on tablet
        binding.description.run {
            // The text is set on every device but is only visible on tablets.
            visibility = if (isTablet(context)) View.VISIBLE else View.GONE
            text = model.description
        }
        binding.title.text = model.title

        binding.posterLayout.image.apply {
            loadImageAfterSetup(model.image)
            // The poster is skipped by accessibility services.
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        // `as?` yields null for other model types. Then the season/episode text is emptied, but
        // the episode info, lock icon and badge keep their previous state.
        val listVideo = model as? ListVideoModel
        binding.seasonEpisodeText.text = listVideo?.getSeasonEpisodeReference(context) ?: ""
        bindEpisodeInfo(listVideo)
        setNewBadge(listVideo)

        // The last argument is true only when isBadged() returns true and the model is a
        // ListVideoModel whose isNew is true.
        setContentDescriptionForModel(
            binding.clickableContainer,
            model,
            hasBadge = true,
            cardActionType = CardActionType.FAVORITE,
            isBadged() && listVideo?.isNew == true
        )
    }
}
