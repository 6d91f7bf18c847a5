/*
 * Poster card for a favorites list, with separate content binding and click binding. bind(model)
 * sets the image and title, and for ListShowModel also the new badge and accessibility.
 * bind(model, callback) wires the card and info-button clicks. Both click paths set the shared
 * companion flag favoriteClicked. The info button also opens an ItemInfoDialog in favorite mode
 * and emits a widget click event. No impression tracking call appears in this class.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.veltavo.common.getActivity
import com.veltavo.tve.databinding.PosterSecondaryFavoriteBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListShowModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.veltavo.luna.presentation.interfaces.IdCallback

class PosterSecondaryFavoriteListWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractCard(context, attrs, defStyleAttr) {

    lateinit var binding: PosterSecondaryFavoriteBinding

    /**
     * Replaced on every info click, so it holds the most recently created dialog.
     */
    lateinit var dialog: DialogFragment

    /**
     * The flag lives in the companion object, so every instance of this widget shares one value.
     * Nothing in this class sets it back to false.
     */
    companion object {
        // Set whenever a card or its info button in this list is clicked.
        var favoriteClicked = false
    }

    private fun bindBadgeAndInfo(model: ListShowModel) = with(binding) {
        // The spoken "new" depends on isBadged and hasNewEpisodes(), while bind sets labelBadge
        // from model.isNew alone, so the two can differ.
        root.setContentDescriptionForModel(
            model,
            showNew = isBadged && model.hasNewEpisodes()
        )

        val imageAndLabel: List<View> = listOf(
            imageContainer.image,
            titleText
        )

        AccessibilityUtils.setSectionAccessibility(
            imageAndLabel,
            model.id,
            model.sectionTitle.orEmpty()
        )
    }

    override fun bind(model: ContentModel, callback: IdCallback?) {
        when (model) {
            else -> with(binding) {

                // The root click listener is installed only when a callback is given. Otherwise
                // any existing listener stays in place.
                callback?.let {
                    binding.root.setOnClickListener {
                        favoriteClicked = true
                        // A null id is passed to the callback as "".
                        callback.onIdSelected(model.id.orEmpty())
                    }
                }

                // The info button is wired whether or not a callback was supplied.
                infoButton.setOnClickListener {
                    favoriteClicked = true
                    (model as ListShowModel).showInfoDialog()
                    // The event carries the model and its isNew flag after the dialog has been
                    // requested.
                    emitWidgetItemClick(
                        WidgetItemClickType.WidgetItemInfoButtonClick(
                            model,
                            model.isNew
                        )
                    )
                }
            }
        }
    }

    override fun bind(model: ContentModel) {
        when (model) {
            else -> with(binding) {
                imageContainer.image.loadImageUrl(imageUrl = model.image)
                titleText.text = model.title

                // Other model types get only the image and title, so the badge and accessibility
                // state from an earlier binding remain.
                if (model is ListShowModel) {
                    labelBadge.isVisible = model.isNew
                    bindBadgeAndInfo(model)
                }
            }
        }
    }

    /**
     * The dialog is always created and stored. It is shown only when the view resolves to an
     * AppCompatActivity, using that activity's supportFragmentManager.
     */
    fun ListShowModel.showInfoDialog() {
        dialog =
            ItemInfoDialog.createEpisodeInfoFragment(
                this,
                isFromPlayer = false,
                isFavorite = true
            )
        (this@PosterSecondaryFavoriteListWidget).getActivity()?.let { activity ->
            if (activity is AppCompatActivity) {
                dialog.show(activity.supportFragmentManager, ItemInfoDialog.tag)
            }
        }
    }

    override fun getBindingView(): View {
        binding = PosterSecondaryFavoriteBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }
}
