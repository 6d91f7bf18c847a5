package com.veltavo.tve.ui.components.models

import android.content.Context
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentPackage
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.luna.data.models.Video2
import com.veltavo.luna.data.models.ViewingHistory
import com.veltavo.tve.extensions.computeStepValue
import com.veltavo.tve.extensions.getDurationText
import java.util.Date

data class ListVideoModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val title: String,
    override val universalId: String? = null,
    override val description: String,
    override val url: String?,
    override val image: String,
    override val isPersonalized: Boolean = false,
    override val alias: String? = null,
    override val sectionTitle: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val networkLogo: String,
    val availabilityWindowList: List<VideoAvailabilityWindow>? = null,
    val videoDuration: Int? = null,
    val airDate: Date? = null,
    val scheduleStart: Date? = null,
    val scheduleEnd: Date? = null,
    val parentalRating: String? = null,
    val isLive: Boolean = false,
    val isPlaying: Boolean = false,
    val progress: Int? = null,
    val routeUrl: String? = null,
    val secondaryTitle: String? = null,
    override val showName: String?,
    val videoType: String? = null,
    val viewingHistory: ViewingHistory? = null,
    val contentPackages: List<ContentPackage>? = null,
    val materialType: String? = null,
    val channel: ContentEntry? = null,
    val show: ShowModel? = null,
    val isNew: Boolean = false,
    val badges: List<TaxonomyNode>? = null,
    val isFavorite: Boolean,
    val playbackAllowed: Boolean,
    var parentIndex: Int? = null,
    override var impressionEventSubmitted: Boolean = false,
    val parentVideo: Video2? = null,
    val network: String? = "",
    var fragmentRequestKey: String? = "",
    val longDescription: String? = null,
    val isFallbackItem: Boolean = false,
    @get:JvmName("getIsUpNextTextViewItem") val isUpNextTextViewItem: Boolean = false,
    @get:JvmName("getIsSingleSeasonShow") val isSingleSeasonShow: Boolean = false,
    override val parentCollectionId: String?,
    override val internalName: String?,
    val contentDescriptors: String? = null,
    val genre: List<TaxonomyNode>? = null,
    val deleteUrl: String = "",
    override val allowRemoval: Boolean = false,
    // What the card shows besides the item: its rail's title and label, its select button and
    // its text for screen readers.
    val componentTitle: String? = null,
    val contentDescription: String = "",
    val label: String = "",
    val selectBtnLabelText: String? = null,
    val seasonEpisodeDuration: String? = null,
    val accessibilityLabel: String = "",
    // How a channel's or an up-next row is drawn and played (with a gradient, in the
    // picture-in-picture player), what it is labelled with, and its schedule and ad ids.
    val gradient: Boolean = false,
    val alwaysPipPlayer: Boolean = false,
    val uiFeature: String? = null,
    val isIdea: Boolean = false,
    val buttonText: String = "",
    val listSecondaryTextAlign: String = "",
    val textAlignment: String? = null,
    val remainingLabel: String? = null,
    val customIconValue: String? = null,
    val pedestal: String? = null,
    val startDate: Date? = null,
    val scheduleEventId: String? = null,
    val scheduleEndpointChannelId: String? = null,
    val channelAdsContext: String? = null,
    val imaChannelId: String? = null,
    val imaUrl: String? = null,
    val imaSiteOverride: String? = null,
    val entry: ContentEntry? = null,
    val itemProperties: Map<String, Any>? = null,
    val altReferralTagData: String? = null,
    val statsData: String? = null,
    val height: Int? = null,
    val width: Int? = null,
    val s1ItemId: String? = null,
    val desktopLayout: String? = null,
    val desktopRatio: String? = null,
    val moreInfoSlug: String? = null,
    // The video's own id (id is its collection item's, which the card's clicks look up).
    val videoId: String? = null,
) : ContentModel {

    val isPlayable: Boolean
        get() = when {
            // Live items ignore their own flag and depend only on the channel; a missing channel
            // means not playable.
            isLive -> channel?.playbackAllowed == true
            // A listing uses its parent video's permission when there is a parent and falls back
            // to its own flag otherwise.
            isListing -> parentVideo?.playbackAllowed ?: playbackAllowed
            else -> playbackAllowed
        }

    val isRouteUnavailable: Boolean
        get() {
            return when {
                isListing -> {
                    // For listings this is true when the parent route is valid, and false when
                    // there is no parent.
                    parentVideo?.route is Route.ValidRoute
                }

                else -> {
                    // Null and empty route URLs are treated the same.
                    routeUrl.isNullOrEmpty()
                }
            }
        }

    // Null channel counts as locked, so every item without a channel is locked regardless of its
    // own playbackAllowed.
    val isLocked: Boolean = !(channel?.playbackAllowed ?: false)

    val isClip: Boolean = videoType?.equals(other = "clip", ignoreCase = true) == true

    val isStandalone: Boolean = videoType?.equals(other = "standalone", ignoreCase = true) == true

    val isListing: Boolean = videoType?.equals("LISTING", ignoreCase = true) == true

    // Body-level vals are computed once at construction in declaration order, so isListing is set
    // before this line and the ones below it use it.
    val isParentListing: Boolean = isListing && parentVideo.isNotNull()

    // True only for listings whose start and end are both set and the current time falls in that
    // range, ends included; it is fixed when the object is built and does not change as time
    // passes.
    val isScheduled: Boolean = scheduleStart?.let { start ->
        scheduleEnd?.let { end ->
            val now = Date()
            isListing && (now >= start) && (now <= end)
        }
    } ?: false

    // Scheduled listings follow the channel lock; everything else is selectable exactly when its
    // own playback is not allowed.
    val isSelectable: Boolean = if (isScheduled) isLocked else !playbackAllowed

    /** Playback needs a permission the user may lack; [isUnlocked] says the user has it. */
    val isRestricted: Boolean
        get() = !playbackAllowed

    val isUnlocked: Boolean
        get() = isPlayable

    val isPlaybackAllowed: Boolean
        get() = playbackAllowed

    fun setParentIndex(index: Int) {
        parentIndex = index
    }

    /** The badges shown on the card (its taxonomy labels). */
    val options: List<TaxonomyNode>?
        get() = badges

    /** A listing that has not started yet: the one that airs next. */
    val isNextUp: Boolean
        get() = isListing && scheduleStart?.after(Date()) == true

    /** The first and second facts read after the duration: the rating, then the network. */
    val primaryInfo: String?
        get() = parentalRating

    val secondaryInfo: String?
        get() = network?.takeIf { it.isNotEmpty() }

    /** The listing's slot in the schedule under the names the up-next builders use. */
    val airingDate: Date?
        get() = scheduleStart

    val offAirDate: Date?
        get() = scheduleEnd

    fun isUpNextTextViewItem(): Boolean {
        return isUpNextTextViewItem
    }
    fun isSingleSeasonShow(): Boolean = isSingleSeasonShow

    fun describe(context: Context): String {
        // Two spaces separate the duration text from the show name; with no show name nothing is
        // appended.
        val second = showName?.let { "  $it" }.orEmpty()
        return getDurationText(this, context) + second
    }

    // Watched progress step, at least 1 once the video has been viewed; 0 otherwise
    val progressPercent = viewingHistory?.takeIf { it.isViewed }
        ?.let {
            // A missing duration is passed as a total of 0.
            computeStepValue(
                position = it.position,
                total = videoDuration ?: 0
            ).coerceAtLeast(1)
        } ?: 0

    // Empty when there is no show, no taxonomy nodes, or the first node has no name.
    val firstTaxonomyName: String = show?.taxonomyNodes?.getOrNull(0)?.name.orEmpty()
}
