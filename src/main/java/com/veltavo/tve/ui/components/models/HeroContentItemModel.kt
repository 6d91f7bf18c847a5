package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.ShowModel
import com.veltavo.luna.data.models.Video2
import com.veltavo.idsgo.R

/**
 * The show hero of a show page: the show, its active (next or last watched) video, the component's
 * link and label. Images are picked from the show's images by kind.
 */
data class HeroContentItemModel(
    val show: ShowModel,
    val link: Link?,
    val label: String?,
    val isPersonalized: Boolean,
    val id: String,
    val collectionId: String? = null,
    var progress: Int = -1
) {
    val contentItem: ShowModel
        get() = show

    /** The hero's item of its collection: [id] is the collection item's id. */
    fun getContent(): HeroContentItemModel = this

    /** The played video's properties (for the player and analytics). */
    val supplementalProperties: Video2?
        get() = video

    /** The episode the watch button plays; the hero shows its details when there is one. */
    val video: Video2?
        get() = show.activeVideo

    val showEpisodeDetails: Boolean
        get() = video != null

    val description: String?
        get() = show.description

    val longDescription: String?
        get() = show.description

    val routeUrl: String
        get() = link?.url ?: show.pageUrl

    val airDate: String?
        get() = null

    val watchNowTextRes: Int
        get() = R.string.watch_now

    fun titleResId(): Int = watchNowTextRes

    fun video(): Video2? = video

    val actionHint: String
        get() = label.orEmpty()

    val tabletImageUrl: String
        get() = imageUrl("cover_artwork")

    val mobileImageUrl: String
        get() = imageUrl("poster_with_logo").ifEmpty { tabletImageUrl }

    val logoUrl: String
        get() = imageUrl("logo")

    val networkLogoUrl: String
        get() = imageUrl("network_logo")

    private fun imageUrl(kind: String): String =
        show.images.firstOrNull { it.kind == kind }?.url.orEmpty()
}
