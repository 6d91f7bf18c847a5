/*
 * Renders one content grid card from either a video model or a link model, drawing into a layout
 * binding that getBindingView inflates. That inflation must happen before bind, because the
 * binding getter force-unwraps the backing field. bind loads the image and the link title, then
 * runs the video setup and the link reset in that order. The video setup fills the labels, badges,
 * lock, progress, network logo and kebab button. The kebab opens an item info dialog through the
 * hosting activity's fragment manager and reports a widget click event.
 */
package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.veltavo.common.getActivity
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.ComponentStandardItemBinding
import com.veltavo.tve.domain.usecases.ContinueWatchingUseCase
import com.veltavo.tve.extensions.CardActionType
import com.veltavo.tve.extensions.getCardContentRating
import com.veltavo.tve.extensions.getSeasonEpisodeVideoTitle
import com.veltavo.tve.extensions.setContentDescriptionForModel
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.getFirstItemLabel
import com.veltavo.tve.presentation.views.VideoProgressBarModel
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListLinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.utils.findDefaultImage
import com.veltavo.tve.ui.components.views.loadImageUrl
import org.koin.core.component.inject

class StandardCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImpressionCard(context, attrs, defStyleAttr) {

    /**
     * Assigned only in getBindingView; stays null until that runs.
     */
    private var _binding: ComponentStandardItemBinding? = null
    var cardModel: ListVideoModel? = null
    lateinit var dialog: DialogFragment

    /**
     * Throws NullPointerException if read before getBindingView has inflated the layout.
     */
    private val binding: ComponentStandardItemBinding
        get() = _binding!!

    private val getContinueWatchingRemovalEnabledUseCase by inject<ContinueWatchingUseCase>()

    /**
     * Recomputed on every read from the current cardModel, so it reflects whatever bind last
     * assigned.
     */
    private val shouldRemoveFromContinueWatching: Boolean
        get() = getContinueWatchingRemovalEnabledUseCase.shouldRemoveContinueWatching(cardModel)

    override fun bind(model: ContentModel) {
        val listLinkModel = model as? ListLinkModel
        // Link models take the default image from their image list; a missing default image or an
        // empty src falls back to the model's single image.
        val imagePath = if (listLinkModel != null) {
            // For example, a default image with an empty src uses listLinkModel.image rather than
            // an empty URL.
            findDefaultImage(listLinkModel.images)?.src?.takeIf { it.isNotEmpty() } ?: listLinkModel.image
        } else {
            model.image
        }
        binding.imageContainer.image.loadImageUrl(imagePath)
        // For non-link models this yields null; the video setup then replaces the title only when
        // it has a non-null one.
        binding.title.text = listLinkModel.getListLinkTitle()
        // Must be assigned before setListVideoModel, because setKebabIcon reads
        // shouldRemoveFromContinueWatching, which uses cardModel.
        cardModel = model as? ListVideoModel
        setListVideoModel(cardModel)
        // Does nothing unless the model is a link. When it is, it hides every badge and the kebab
        // button.
        setListLinkModel(listLinkModel)
        // Accessibility wiring is applied only to video models.
        cardModel?.applyCardData()
    }

    override fun getBindingView(): View {
        _binding = ComponentStandardItemBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    private fun setListVideoModel(listVideoModel: ListVideoModel?) {
        val binding = this.binding
        listVideoModel?.let {
            setLabelAndTitle(it)
            bindBadges(it)
            binding.lockIcon.visibility = if (!it.isPlayable) View.VISIBLE else View.GONE
            // Live items use the schedule-based value, so a live item without a schedule shows 50;
            // other items use their stored progressPercent.
            val completePercent = if (it.isLive) it.getPercentComplete() else it.progressPercent
            setProgress(it, completePercent)
            // Shown for every video model; only hideBadges sets it back to GONE.
            binding.networkIcon.visibility = View.VISIBLE
            binding.networkIcon.loadImageUrl(it.networkLogo)
            setKebabIcon(it)
        }
    }

    /**
     * The label is always replaced and is hidden when empty. A null title or rating leaves the old
     * text in place. Any non-null rating, even an empty one, makes the descriptor visible.
     */
    fun setLabelTitleAndRating(label: String, title: String?, rating: String?) {
        binding.apply {
            this.label.text = label
            this.label.visibility = if (label.isNotEmpty()) VISIBLE else GONE
            if (title != null) {
                this.title.text = title
            }
            if (rating != null) {
                ratingDescriptor.text = rating
                ratingDescriptor.visibility = VISIBLE
            }
        }
    }

    // Falls back to 50 percent when the schedule or the progress is unknown
    fun ListVideoModel.getPercentComplete(): Int {
        // With both schedule ends set and progress 30 the result is 30; if progress is null, or
        // either schedule end is null, the result is 50.
        return if (scheduleStart != null && scheduleEnd != null) progress ?: 50 else 50
    }

    private fun setListLinkModel(listLinkModel: ListLinkModel?) {
        val binding = this.binding
        listLinkModel?.let {
            hideBadges()
            binding.label.text = ""
            binding.kebabIcon.visibility = View.GONE
            // Clears the listener that setKebabIcon installs.
            binding.kebabIcon.setOnClickListener(null)
        }
    }

    fun hideBadges() {
        binding.apply {
            networkIcon.visibility = View.GONE
            liveBadge.visibility = View.GONE
            tileBadge.visibility = View.GONE
            lockIcon.visibility = View.GONE
            label.visibility = View.GONE
            customBadge.visibility = View.GONE
            ratingDescriptor.visibility = View.GONE
            with(imageContainer) {
                videoProgressBar.visibility = View.GONE
            }
        }
    }

    fun bindBadges(listVideoModel: ListVideoModel) {
        binding.apply {
            liveBadge.visibility = if (listVideoModel.isLive) VISIBLE else GONE
            val label = listVideoModel.getFirstItemLabel()
            tileBadge.apply {
                text = label
                // A live item keeps the tile badge visible even when its first label is empty.
                visibility = if (label.isNotEmpty() || listVideoModel.isLive) VISIBLE else GONE
            }
            customBadge.visibility = if (listVideoModel.isNew) VISIBLE else GONE
        }
    }

    fun setProgress(listVideoModel: ListVideoModel, progress: Int) {
        // The live flag travels with the percent, so the progress bar can tell live progress from
        // playback progress.
        binding.imageContainer.videoProgressBar.setProgressModel(
            VideoProgressBarModel(
                progress,
                listVideoModel.isLive
            )
        )
    }

    private fun setLabelAndTitle(listVideoModel: ListVideoModel) {
        // Live is tested first, so an item that is both live and a clip gets live metadata.
        when {
            listVideoModel.isLive -> setLiveVideoMetaData(listVideoModel)
            listVideoModel.isClip -> listVideoModel.apply {
                setLabelTitleAndRating(
                    describe(context),
                    title,
                    getCardContentRating(context)
                )
            }

            else -> listVideoModel.apply {
                setLabelTitleAndRating(
                    getSeasonEpisodeVideoTitle(context),
                    showName,
                    getCardContentRating(context)
                )
            }
        }
    }

    private fun setLiveVideoMetaData(listVideoModel: ListVideoModel) = when {
        // With no description and no title, the label is emptied, the fallback string becomes the
        // title, and the empty rating still makes the descriptor visible.
        listVideoModel.description.isEmpty() && listVideoModel.title.isEmpty() -> {
            setLabelTitleAndRating("", context.getString(R.string.live_fallback_text), "")
        }

        // With a description, the model's title becomes the label and the description fills the
        // title slot.
        listVideoModel.description.isNotNullOrEmpty() -> listVideoModel.apply {
            setLabelTitleAndRating(title, description, getCardContentRating(context))
        }

        else -> listVideoModel.apply { setLabelTitleAndRating("", title, "") }
    }

    private fun ListVideoModel.applyCardData() {
        binding.root.setContentDescriptionForModel(
            this,
            actionType = CardActionType.STANDARD,
            isBadged = isBadged() && this.isNew
        )
        val list = listOf(
            binding.title,
            binding.tileBadge,
            binding.networkIcon,
            binding.label,
            binding.liveBadge,
            binding.imageContainer.image
        )
        AccessibilityUtils.setSectionAccessibility(
            list,
            this.id,
            this.sectionTitle ?: "Watch Live"
        )
    }

    /**
     * Prefers linkTitle, then title; a null receiver gives null.
     */
    fun ListLinkModel?.getListLinkTitle() = this?.linkTitle ?: this?.title

    private fun setKebabIcon(listVideoModel: ListVideoModel) {
        with(binding) {
            with(kebabIcon) {
                visibility =
                    if (shouldRemoveFromContinueWatching) View.VISIBLE else View.GONE
                setOnClickListener {
                    showItemInfoDialog(listVideoModel)
                }
            }
            // Down and right move focus from the card to the kebab, and right on the kebab returns
            // to the card. These links are set even when the kebab is GONE.
            this@StandardCardView.nextFocusDownId = kebabIcon.id
            this@StandardCardView.nextFocusRightId = kebabIcon.id
            kebabIcon.nextFocusRightId = this@StandardCardView.id
        }
    }

    private fun showItemInfoDialog(listVideoModel: ListVideoModel) {
        // Stored in the lateinit dialog field, so reading that field before the first kebab click
        // throws.
        dialog = ItemInfoDialog.createItemInfoFragment(
            context,
            listVideoModel,
            showPlayerActions = false,
            useContinueWatchingUseCase = true
        )
        // The dialog is shown only when the view's activity is an AppCompatActivity, but the click
        // event below is emitted either way.
        getActivity()
            .let { it as? AppCompatActivity }
            ?.supportFragmentManager
            ?.let { dialog.show(it, ItemInfoDialog.TAG) }
        emitWidgetItemClick(WidgetItemClickType.WidgetItemInfoButtonClick(listVideoModel))
    }

    companion object
}
