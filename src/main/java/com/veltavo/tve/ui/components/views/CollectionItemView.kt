/*
 * Shows the metadata for one collection video: title, show overline, season and episode label,
 * duration, parental rating, air date, an expandable description and a my-list button.
 * observeCollectionItems collects item updates from a NextUpPresenter taken from the Koin root
 * scope, maps each one with heroMapper, and by its type either binds everything or shows only the
 * overline. bindCollectionItem also posts the schedule end to a DateHolder and sets favorite state
 * through the optional SelectionVisibility presenter. getBindingView must run before any other
 * method, because every method uses the lateinit binding.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.veltavo.tve.ui.components.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import com.veltavo.adtech.common.extensions.isNotEmpty
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.tve.databinding.CollectionItemBinding
import com.veltavo.tve.extensions.getEpisodeLabelForItem
import com.veltavo.tve.ui.components.mappers.heroMapper
import com.veltavo.tve.ui.components.models.VideoPlayerMetadataModel
import com.veltavo.tve.ui.components.presenters.DateHolder
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.tve.ui.components.presenters.SelectionVisibility
import com.veltavo.tve.ui.components.utils.AppUiHelper
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.views.player.PlayerVisibilityListener
import kotlinx.coroutines.flow.collectLatest
import timber.log.Timber

class CollectionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val presenter: SelectionVisibility? = null,
    private val lifecycle: LifecycleOwner
) : BaseComponentView<VideoPlayerMetadataModel>(context, attrs, defStyleAttr), PlayerVisibilityListener {

    /**
     * The root scope is read from Koin's internal scope registry, which is why the file opts in to
     * KoinInternalApi; both dependencies below are resolved lazily on first use.
     */
    private val scope = getKoin().scopeRegistry.rootScope
    private val metaDataRepository: NextUpPresenter by lazy { scope.get() }
    private val videoMetaDataStateObserver: DateHolder by lazy { scope.get() }

    /**
     * These are overwritten from each collected item and passed into FavoriteInitializer, so a
     * direct bindCollectionItem call uses whatever values were set last.
     */
    var collectionId: String? = null
    var parentCollectionId: String? = null

    /**
     * Assigned only in getBindingView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: CollectionItemBinding

    /**
     * Stops bindCollectionItem from adding another visibility observer each time an item is
     * rebound.
     */
    private var isObservingVisibility = false

    override fun getBindingView(): View {
        binding = CollectionItemBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * Left empty; binding goes through bindCollectionItem instead.
     */
    override fun bindModel(model: VideoPlayerMetadataModel) {}

    /**
     * The root is hidden once the player becomes visible, and nothing here shows it again when
     * visible is false.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            binding.root.visibility = View.GONE
        }
    }

    fun showOverline() {
        binding.run {
            videoOverline.visibility = View.VISIBLE
            expandableTextView.visibility = View.GONE
        }
    }

    private fun setAirDate(model: VideoPlayerMetadataModel) {
        binding.videoAirDate.apply {
            // Shown only when the date is present and formats to non-empty text; otherwise the
            // text is cleared to an empty string.
            visibility = if (model.airDate != null && AppUiHelper.formatShortDate(model.airDate)
                    .isNotEmpty()
            ) View.VISIBLE else View.GONE
            text = model.airDate?.let { AppUiHelper.formatShortDate(it) } ?: ""
        }
    }

    private fun setExpandableTextView(model: VideoPlayerMetadataModel) {
        binding.expandableTextView.run {
            setExpandableText(model.description ?: "")
            visibility =
                if (model.description != null && model.description.isNotEmpty()) VISIBLE else GONE
            setDescriptionTextStyle(R.style.AndroidMobileBodySmall)
            setExpandOptionTextStyle(R.style.AndroidMobileBodySmall)
            // Collapsing on every bind means a description expanded for an earlier item does not
            // stay open.
            collapse()
            setupLayoutListener()
        }
    }

    fun bindCollectionItem(model: VideoPlayerMetadataModel) {

        model.run {
            // Only a non-null schedule end is posted here; showLiveFallback posts null to clear
            // it.
            model.scheduleEnd?.let { videoMetaDataStateObserver.postDate(it) }

            // The whole favorite setup is skipped when isFavourite is null, and the presenter
            // calls also need a non-null videoId.
            isFavourite?.let { isFavorite ->
                videoId?.let { resolvedId ->
                    presenter?.setSelectedId(resolvedId)
                    presenter?.updateVisibility(resolvedId, isFavorite)
                }

                val initializer = FavoriteInitializer(
                    favoriteId = videoId,
                    universalId = showUniversalId,
                    isFavorite = isFavorite,
                    favoriteType = ContentType2.VideosType,
                    collectionId = collectionId,
                    parentCollectionId = parentCollectionId,
                    shouldUpdateUiComponent = true,
                    showId = showID,
                    videoId = videoId,
                    genre = genres
                )

                binding.myListButton.run {
                    initViewModel(initializer)
                    // A null live flag counts as not live, so the button stays visible.
                    visibility = if (isLiveOrLiveListing == true) GONE else VISIBLE
                }
            }

            setSeasonEpisode(this)
            setVideoDuration(this)
            setParentalRating(this)
            binding.videoTitle.text = model.videoName ?: ""
            binding.videoOverline.text = model.showName ?: ""
            setExpandableTextView(this)
            setAirDate(this)
            // Observe button state as required, registering the observer only once
            if (!isObservingVisibility && presenter != null) {
                isObservingVisibility = true
                // The observer is bound to the given lifecycle owner. The flag is set before this
                // call, so a null LiveData is not tried again on later binds.
                presenter.getVisibility()?.observe(lifecycle,
                    Observer { visibility ->
                        binding.myListButton.setFavourite(visibility)
                    }
                )
            }
        }
    }

    private fun setSeasonEpisode(model: VideoPlayerMetadataModel) {
        binding.videoSeasonEpisode.apply {
            val seasonText = getEpisodeLabelForItem(model, context)
            visibility = if (seasonText.isNotBlank()) VISIBLE else GONE
            text = seasonText
        }
    }

    private fun setVideoDuration(model: VideoPlayerMetadataModel) {
        binding.videoSubtitle.apply {
            val durationText = formatDuration(model)
            visibility = if (durationText.isNotEmpty()) View.VISIBLE else View.GONE
            text = durationText
            // Only the first "h" and the first "m" are replaced, so text such as "1h 5m" is read
            // aloud as "1hour 5minutes".
            contentDescription = durationText?.replaceFirst(
                "h",
                "hour"
            )?.replaceFirst(
                "m",
                "minutes"
            ) ?: ""
        }
    }

    /**
     * The duration is treated as milliseconds and truncated to whole minutes. For example,
     * 5,400,000 gives 90 minutes, which uses the hour-and-minute string with 1 and 30, while
     * 2,700,000 gives 45 and uses the minute-only string. A null duration returns null.
     */
    fun formatDuration(model: VideoPlayerMetadataModel): String? {
        model.videoDuration?.let { duration ->
            val minutes = duration / 60_000
            return if (minutes < 60) {
                context.getString(R.string.season_episode_min, minutes)
            } else {
                context.getString(
                    R.string.season_episode_hr_min,
                    minutes / 60,
                    minutes % 60
                )
            }
        }
        return null
    }

    private fun setParentalRating(model: VideoPlayerMetadataModel) {
        // A null rating leaves the rating view exactly as the previous bind left it.
        model.firstContentRatingCode?.let { rating ->
            binding.videoParentalRating.apply {
                visibility = if (rating.isNotEmpty()) VISIBLE else GONE
                text = rating
            }
        }
    }

    fun observeCollectionItems() {
        // launchWhenStarted pauses collection while the owner is below STARTED. collectLatest
        // drops a binding still in progress when a newer item arrives. Each call starts its own
        // separate collector.
        lifecycle.lifecycleScope.launchWhenStarted {
            metaDataRepository.getItemLiveData().asFlow().collectLatest {
                val downloadItem = heroMapper(it, it.isPlaybackAllowed)
                // collectionId comes from the raw item, but parentCollectionId comes from the
                // mapped model.
                collectionId = it.collectionId
                parentCollectionId = downloadItem.parentCollectionId

                // Type 0 binds the full item metadata, type 1 only shows the overline
                when (downloadItem.type) {

                    0 -> {
                        bindCollectionItem(downloadItem)
                    }

                    1 -> {
                        showOverline()
                    }

                    else -> {
                        Timber.e("Cannot bind CollectionItem of type: ${downloadItem.type}")
                    }
                }
            }
        }
    }

    fun showLiveFallback() {
        // Clearing the posted date first means no schedule end from the last real item is left
        // behind for the fallback.
        videoMetaDataStateObserver.postDate(null)
        binding.run {
            videoTitle.text = context.getString(R.string.live_fallback_text)
            // INVISIBLE rather than GONE keeps the overline's space in the layout while it is
            // hidden.
            videoOverline.visibility = View.INVISIBLE
            videoSeasonEpisode.visibility = View.GONE
            videoSubtitle.visibility = View.GONE
            videoParentalRating.visibility = View.GONE
            videoAirDate.visibility = View.GONE
            expandableTextView.visibility = View.GONE
            myListButton.visibility = View.GONE
        }
    }
}
