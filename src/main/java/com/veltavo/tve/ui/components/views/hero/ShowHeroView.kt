/*
 * Shows the show details hero. bindModel runs a fixed sequence of setters: the episode and
 * metadata lines, title or logo, description, season, artwork, badge, Watch Now and My List
 * buttons. It then tracks an impression, sets the activity title, builds accessibility
 * descriptions and sets the focus order. bindImageOnly is a shorter path that shows only an image
 * with its title and description and hides the action controls. _binding is only assigned in
 * getBindingView, so every setter must run after inflation. Watch clicks pass through this view's
 * onItemClick, which forwards them to the injected click listener.
 */
package com.veltavo.tve.ui.components.views.hero

import com.veltavo.tve.ui.components.views.trackHeroItem
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.common.getActivity
import com.veltavo.common.isNotNull
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.Image
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.utils.isNotNullOrEmpty
import com.veltavo.tve.databinding.ShowHeroBinding
import com.veltavo.tve.extensions.getAccessibilityLabel
import com.veltavo.tve.extensions.getDurationContentDescription
import com.veltavo.tve.extensions.getFirstLabel
import com.veltavo.tve.extensions.getSeasonEpisodeDuration
import com.veltavo.tve.extensions.hasSingleOrNoItems
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.presentation.utils.joinTexts
import com.veltavo.tve.ui.components.factories.hero.HeroItemClickListener
import com.veltavo.tve.ui.components.factories.hero.HeroStandardTemplate
import com.veltavo.tve.ui.components.mappers.videoListModelMapper as pageMapper
import com.veltavo.tve.ui.components.models.HeroContentItemModel
import com.veltavo.tve.ui.components.utils.AccessibilityUtils
import com.veltavo.tve.ui.components.viewmodels.FavoriteInitializer
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.WatchNowClickListener
import com.veltavo.tve.ui.components.views.loadImageUrl
import com.veltavo.tve.utils.EntitlementGate

class ShowHeroView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val clickListener: HeroItemClickListener<HeroContentItemModel>,
    private val contentHeroComponent: HeroStandardTemplate,
    val lifecycleOwner: LifecycleOwner,
) : BaseComponentView<HeroContentItemModel>(context, attrs, defStyleAttr),
    HeroItemClickListener<HeroContentItemModel> {

    companion object {}

    /**
     * Stays null until getBindingView runs; the binding getter uses !!, so any setter called
     * before inflation throws a NullPointerException.
     */
    private var _binding: ShowHeroBinding? = null
    private val binding: ShowHeroBinding
        get() = _binding!!

    private fun setAccessibilityTitle(model: HeroContentItemModel) {
        val activity = getActivity()
        // Nothing is set when no activity can be found.
        activity?.setTitle("Show Details ${model.show.title}")
    }

    private fun setMyListButton(model: HeroContentItemModel) {
        val myListButton = binding.myListButton
        // The favorite view model is only set up when the button is already visible at bind time.
        // A null isFavorite counts as false, and collectionId is the id of the template's first
        // item, or null when it has none.
        if (myListButton.isVisible) {
            val isPartofFavorites = model.show.isFavorite ?: false
            myListButton.initViewModel(
                FavoriteInitializer(
                    favoriteId = model.show.id,
                    isFavorite = isPartofFavorites,
                    favoriteType = ContentType2.ShowsType,
                    collectionId = contentHeroComponent.getItems().firstOrNull()?.id,
                    videoId = null,
                    showId = model.show.seriesId,
                    isNew = model.show.isNew,
                ),
            )
        }
    }

    private fun setNewBadge(model: HeroContentItemModel) {
        binding.newBadge.apply {
            // The badge is visible only when badging is enabled and the show is new; setupNewBadge
            // runs either way.
            isVisible = isBadged() && model.show.isNew
            setupNewBadge()
        }
    }

    private fun setShowImage(model: HeroContentItemModel) {
        with(binding) {
            networkIcon.loadImageUrl(model.networkLogoUrl)
            // The network logo always loads, and the hero art uses the tablet or mobile URL
            // depending on the device.
            if (context.isTablet()) {
                showDetailsImageHero.loadImageUrl(model.tabletImageUrl)
            } else {
                showDetailsImageHero.loadImageUrl(model.mobileImageUrl)
            }
        }
    }

    private fun setWatchButton(model: HeroContentItemModel) {
        // Registers the lifecycle with EntitlementGate on every bind, before the button is bound.
        EntitlementGate.registerLifecycle(lifecycleOwner)
        binding.watchNowButton.apply {
            // A GONE button is left unbound. Otherwise a click is routed through onItemClick with
            // index 0 and the model's watch-now text.
            if (!this.isGone) {
                bind(WatchNowClickListener(model))
                setOnClickListener {
                    onItemClick(model, 0, context.getString(model.watchNowTextRes))
                }
            }
        }
    }

    fun updateContentDescription(model: HeroContentItemModel) = binding.run {
        // One format resource joins the title, the badge text (empty without a badge), the
        // metadata (empty unless showEpisodeDetails), the description and the action hint.
        showDetailsContainer.contentDescription = context.getString(
            R.string.content_description_show_hero,
            model.show.title.orEmpty(),
            getNewBadgeText(model),
            getContentDescriptionMetadata(model),
            model.description.orEmpty(),
            model.actionHint,
        )

        val sectionViews = listOf(
            activeVideoProgressBar,
            showDetailsSeason,
            showDetailsDurationParentalRatingAirDate,
            showDetailsTitle,
            showLastSeasonEpisode,
            networkIcon,
            showDetailsTitleImage,
            showDetailsImageHero,
            newBadge,
        )
        // Groups these child views under the show title as the "hero" section.
        AccessibilityUtils.setSectionAccessibility(
            sectionViews = sectionViews,
            sectionName = model.show.title.orEmpty(),
            section = "hero",
        )
    }

    override fun bindModel(model: HeroContentItemModel) {
        // setDetailsText runs first, so setLastSeasonVisibility then overrides the visibility it
        // gave the metadata line. With showEpisodeDetails on, both lines end up visible.
        if (model.showEpisodeDetails) {
            setDetailsText(model)
        }
        setLastSeasonVisibility(model.showEpisodeDetails)
        setTitleText(model.show.title, model.logoUrl)
        setDescription(model.description)
        setSeasonText(model)
        setShowImage(model)
        setNewBadge(model)
        setWatchButton(model)
        setMyListButton(model)
        trackImpression(model)
        setAccessibilityTitle(model)
        updateContentDescription(model)
        // Runs last, after the description and Watch Now views are bound.
        updateFocusOrder()
    }

    override fun getBindingView(): View =
        ShowHeroBinding.inflate(LayoutInflater.from(context), this, false).run {
            _binding = this
            binding.root
        }

    fun bindImageOnly(image: Image) = binding.run {
        showDetailsImageHero.loadImageUrl(image.src.orEmpty())
        // With no logo passed, the text title is shown and the title image is hidden.
        setTitleText(image.title.orEmpty(), null)
        setDescription(image.description)
        setLastSeasonVisibility(false)
        watchNowButton.isVisible = false
        myListButton.isVisible = false
        networkIcon.isVisible = false
        activeVideoProgressBar.isVisible = false
    }

    fun getEpisodeTitle(model: HeroContentItemModel, video: Video2): String {
        // Multi-season shows get the episode format with the episode number (default 1) and the
        // video name. A null or single-season count gives the name alone: seasonCount 3 uses the
        // format, while 1 gives just the name.
        return if (model.show.seasonCount != null && model.show.seasonCount!! > 1) {
            context.getString(
                R.string.special_show_hero_episode_format,
                video.episodeNumber ?: 1,
                model.video?.name ?: "",
            )
        } else {
            model.video?.name ?: ""
        }
    }

    fun getNewBadgeText(model: HeroContentItemModel) = if (isBadged() && model.show.isNew) {
        context.getString(R.string.new_badge_text)
    } else {
        ""
    }

    /**
     * Returns empty text unless showEpisodeDetails is set. The duration text comes from mapping
     * the video through pageMapper, and a null video yields null for that argument and the name.
     */
    fun getContentDescriptionMetadata(model: HeroContentItemModel) = if (model.showEpisodeDetails) {
        context.getString(
            R.string.content_description_show_hero_metadata,
            model.video.getAccessibilityLabel(context),
            model.video?.name,
            model.video?.let {
                pageMapper.invoke(
                    it,
                ).getDurationContentDescription(context)
            },
            model.video?.getFirstLabel() ?: "",
            model.airDate,
        )
    } else {
        ""
    }

    fun updateFocusOrder() = binding.run {
        // Sets the D-pad order: container, then the description's more button, then Watch Now.
        showDetailsContainer.nextFocusDownId = showDetailsDescription.moreButton.id
        showDetailsDescription.moreButton.nextFocusDownId = watchNowButton.id
    }

    override fun onItemClick(heroModel: HeroContentItemModel, index: Int, text: String?) {
        // Ignores the index and text it receives and always forwards index 0 with the model's
        // watch-now string.
        clickListener.onItemClick(heroModel, 0, context.getString(heroModel.watchNowTextRes))
    }

    fun setDetailsText(model: HeroContentItemModel) {
        binding.apply {
            showLastSeasonEpisode.text = model.video?.let {
                // When the season and episode numbers are both present, shows with single or no
                // items use getEpisodeTitle and all others use show_hero_format. If either number
                // is missing, only the name is shown, and a null video leaves the text null.
                if (it.seasonNumber != null && it.episodeNumber != null) {
                    if (model.show.hasSingleOrNoItems()) {
                        getEpisodeTitle(model, it)
                    } else {
                        context.getString(
                            R.string.show_hero_format,
                            it.seasonNumber,
                            it.episodeNumber ?: 1,
                            model.video?.name ?: "",
                        )
                    }
                } else {
                    model.video?.name ?: ""
                }
            }

            // Missing parts become empty strings before formatting.
            showDetailsDurationParentalRatingAirDate.text = context.getString(
                R.string.show_hero_duration_parental_rating_air_date_format,
                model.video?.let { video ->
                    video.getSeasonEpisodeDuration(context)
                } ?: "",
                model.video?.getFirstLabel() ?: "",
                model.video?.contentDescriptors.joinTexts(),
                model.airDate ?: "",
            )
            showDetailsDurationParentalRatingAirDate.isVisible =
                !showDetailsDurationParentalRatingAirDate.text.isNullOrEmpty()

            // A progress of -1 marks no active video: the bar becomes INVISIBLE but keeps its
            // space. Any other value, for example 40, is applied to the bar.
            activeVideoProgressBar.isInvisible = model.progress == -1
            if (activeVideoProgressBar.isVisible) {
                activeVideoProgressBar.progress = model.progress
            }
        }
    }

    fun setDescription(description: String?) {
        binding.showDetailsDescription.apply {
            // Null or empty text hides the view; the text, styles and layout listener are only
            // applied when it is shown.
            isVisible = !description.isNullOrEmpty()
            if (!this.isGone) {
                this.expandableText = description.orEmpty()
                this.descriptionTextStyle = R.style.ShowDetailsExpandableTextView
                this.expandOptionTextStyle = R.style.ShowDetailsExpandableTextView
                setupLayoutListener()
            }
        }
    }

    fun setLastSeasonVisibility(isVisible: Boolean) {
        binding.apply {
            showLastSeasonEpisode.isVisible = isVisible
            showDetailsDurationParentalRatingAirDate.isVisible = isVisible
        }
    }

    fun setTitleText(title: String?, logo: String?) {
        binding.apply {
            // The image loads only for a non-null logo. A null logo shows the text title and hides
            // the image.
            if (logo != null) {
                this.showDetailsTitleImage.loadImageUrl(logo)
            }
            this.showDetailsTitle.text = title.orEmpty()
            this.showDetailsTitleImage.isVisible = logo.isNotNull()
            this.showDetailsTitle.isVisible = logo.isNullOrEmpty()
        }
    }

    fun setSeasonText(model: HeroContentItemModel) {
        // Shows the season title when one is present and otherwise leaves the view unchanged.
        if (model.video?.seasonTitle.isNotNullOrEmpty()) {
            binding.showDetailsSeason
                .apply {
                    text = model.video?.seasonTitle
                    isVisible = true
                }
        }
    }

    override fun setComponentRenderer(componentRenderer: ComponentRenderer) {
        // Forwards the renderer to the injected click listener.
        clickListener.setComponentRenderer(componentRenderer)
    }

    fun trackImpression(item: HeroContentItemModel) {
        impressionTracker.trackHeroItem(item)
    }
}
