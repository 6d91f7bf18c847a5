/*
 * Renders one episode as a card showing the headline, episode label, duration and rating line, a
 * tablet-only description, a new badge, a lock icon for unplayable items and a now-playing marker.
 * getBindingView must inflate the binding before bindModel runs, because every setter reads it.
 * The now-playing marker comes from a shared presenter's LiveData, observed once per card under
 * the supplied lifecycle and compared against the last bound episode. Tapping the card opens an
 * info dialog and emits a click event. The impression is handed to ImpressionCard to fire after
 * the next draw.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.veltavo.tve.ui.components.views.contentgrid.cards

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.getActivity
import com.veltavo.idsgo.R
import com.veltavo.tve.databinding.EpisodeCardBinding
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.extensions.CardActionType
import com.veltavo.tve.extensions.bindClickTo
import com.veltavo.tve.extensions.getDurationText
import com.veltavo.tve.extensions.getEpisodeLabel
import com.veltavo.tve.extensions.setContentDescriptionWithDefaults
import com.veltavo.tve.presentation.dialogs.ItemInfoDialog
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.views.loadImageUrl

open class EpisodeCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val lifecycle: LifecycleOwner,
) : ImpressionCard(context, attrs, defStyleAttr) {

    /**
     * This is assigned in getBindingView, so calling bindModel before inflation throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: EpisodeCardBinding
    /**
     * The presenter is resolved straight from Koin's root scope, which is what the file-level
     * opt-in to Koin's internal API allows.
     */
    private val scope = getKoin().scopeRegistry.rootScope
    /**
     * This is looked up lazily, so the presenter is first fetched when setPlayIcon receives a
     * non-null episode.
     */
    private val metaDataRepository: NextUpPresenter by lazy {
        scope.get(NextUpPresenter::class, null, null)
    }
    /**
     * Holds the episode bound most recently; the single observer reads this value each time it
     * fires, so the marker follows rebinds.
     */
    private var nowPlayingModel: ListVideoModel? = null
    /**
     * Prevents a second LiveData observer from being added when the card is rebound.
     */
    private var nowPlayingObserved = false

    override fun getBindingView(): View {
        binding = EpisodeCardBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: ContentModel) {
        // A model that is not a ListVideoModel yields null here. In that case setPlayIcon,
        // setNewBadge and bindEpisodeViews do nothing, and their views keep whatever state they
        // had.
        val episode = model as? ListVideoModel
        binding.parentMini.isVisible = true

        setHeadLine(model.title)
        // The episode name view gets the same title, but setEpisodeName always hides it.
        setEpisodeName(model.title)
        setFallbackText(episode?.isFallbackItem)
        setOverLine(episode)
        setUnderline(episode)
        setPlayIcon(episode)
        setDescription(model.description)
        setNewBadge(episode)
        binding.cardOverlay.image.loadImageUrl(model.image)

        binding.clickArea.setOnClickListener {
            showItemInfoDialog(episode)
        }

        // The impression is stored rather than run, so ImpressionCard's dispatchDraw fires it once
        // after the next draw; with a null episode the lambda does nothing.
        impressionEventToTrigger = {
            episode?.let {
                impressionTracker.triggerListVideoImpression(it)
            }
        }
        bindEpisodeViews(episode)
        binding.root.bindClickTo(this@EpisodeCard)
    }

    private fun bindEpisodeViews(listVideoModel: ListVideoModel?) {
        listVideoModel?.let {
            // The spoken "new" suffix needs both the card to be badged and the episode to be new.
            val showNewSuffix = isBadged() && it.isNew
            setContentDescriptionWithDefaults(
                binding.layoutEpisode,
                it,
                true,
                CardActionType.MORE_EPISODE,
                showNewSuffix,
            )
            // Groups the card's image and text views under one accessibility section labelled with
            // the title and the show name, using an empty show name when it is absent.
            AccessibilityUtils.setSectionAccessibility(
                listOf(
                    binding.cardOverlay.image,
                    binding.underline,
                    binding.overLine,
                    binding.episodeName,
                    binding.description,
                    binding.fallbackText,
                    binding.headLine,
                    binding.cardOverlay.overlayView,
                ),
                it.title,
                it.showName ?: "",
            )
        }
    }

    /**
     * A present rating or descriptor is passed with two leading spaces and an absent one as an
     * empty string, so a rating of "PG" becomes "  PG" in the format arguments.
     */
    private fun getContentRatingText(listVideoModel: ListVideoModel?): String {
        return context.getString(
            R.string.more_episodes_content_rating,
            listVideoModel.getDurationText(context),
            listVideoModel?.parentalRating?.let { "  $it" } ?: "",
            listVideoModel?.contentDescriptors?.let { "  $it" } ?: "",
        )
    }

    private fun showItemInfoDialog(listVideoModel: ListVideoModel?) {
        (getActivity() as? AppCompatActivity)?.supportFragmentManager?.let { fragmentManager ->
            listVideoModel?.run {
                ItemInfoDialog
                    .createItemInfoFragment(
                        context,
                        this,
                    )
                    .show(fragmentManager, ItemInfoDialog.TAG)

                emitWidgetItemClick(
                    WidgetItemClickType.WidgetItemInfoButtonClick(
                        listItemModel = this,
                        isNew = this.isNew,
                    ),
                )
            }
        }
    }

    private fun setDescription(description: String) {
        binding.description.apply {
            text = description
            // The description appears only when it is non-empty and the device is a tablet.
            visibility = if (description.isNotEmpty() && context.isTablet()) View.VISIBLE else View.GONE
        }
    }

    private fun setEpisodeName(episodeTitle: String) {
        binding.episodeName.apply {
            text = episodeTitle
            visibility = View.GONE
        }
    }

    private fun setFallbackText(isFallbackItem: Boolean?) {
        binding.fallbackText.apply {
            text = context.resources.getString(R.string.live_fallback_text)
            // A null flag counts as false, so the fallback text shows only for an explicit true,
            // though its text is set either way.
            visibility = if (isFallbackItem == true) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun setHeadLine(title: String) {
        binding.headLine.apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun setIconDrawable(icon: Int) {
        binding.icon.visibility = View.VISIBLE
        binding.icon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    }

    private fun setNewBadge(listVideoModel: ListVideoModel?) {
        listVideoModel?.run {
            binding.customBadge.visibility = if (isNew) View.VISIBLE else View.GONE
        }
    }

    private fun setOverLine(listVideoModel: ListVideoModel?) {
        binding.overLine.apply {
            val episodeLabel = listVideoModel.getEpisodeLabel(context)
            // A blank label, such as whitespace only, hides the overline, not just an empty one.
            visibility = if (episodeLabel.isBlank()) View.GONE else View.VISIBLE
            text = episodeLabel
        }
    }

    private fun showNowPlaying(playingId: String?) {
        // Compares with plain equality, so a null playing id matches only a bound episode whose id
        // is also null.
        binding.nowPlaying.visibility = if (nowPlayingModel?.id == playingId) View.VISIBLE else View.GONE
    }

    private fun setPlayIcon(listVideoModel: ListVideoModel?) {
        listVideoModel?.run {
            // One observer is registered per card; it compares against the most recently bound
            // episode, and a rebind refreshes the marker from the current value.
            nowPlayingModel = this
            if (nowPlayingObserved) {
                showNowPlaying(metaDataRepository.getItemLiveData().value?.video?.contentId)
            } else {
                nowPlayingObserved = true
                // The observer lives as long as the supplied lifecycle, not the view, and is
                // removed only when that lifecycle is destroyed.
                metaDataRepository.getItemLiveData().observe(lifecycle) { currentItem ->
                    showNowPlaying(currentItem.video?.contentId)
                }
            }
            // Unplayable episodes show the lock icon; playable ones hide the icon view entirely.
            if (!isPlayable) {
                setIconDrawable(R.drawable.ic_locked_in_circle)
            } else {
                binding.icon.visibility = View.GONE
            }
        }
    }

    private fun setUnderline(listVideoModel: ListVideoModel?) {
        binding.underline.apply {
            text = getContentRatingText(listVideoModel)
            // Reads back the text just set, so the underline hides only when the formatted rating
            // string comes out empty.
            visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
