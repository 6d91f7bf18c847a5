package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SVideo
import java.io.Serializable
import java.util.Date

/**
 * A video (an episode, a film, a clip or a live listing) as the page and the player use it.
 */
data class Video2(
    val id: String,
    val name: String,
    val description: String = "",
    val alternateId: String = "",
    val videoType: String? = null,
    val episodeNumber: Int? = null,
    val seasonNumber: Int? = null,
    val videoDuration: Long? = null,
    val images: List<Image2> = emptyList(),
    val route: Route = Route.EmptyRoute,
    val show: ShowModel? = null,
    val isPlaybackAllowed: Boolean = true,
    val isLive: Boolean = false,
    val channel: ContentEntry? = null,
    val broadcastStream: Boolean = false,
    /** When the video first aired. */
    val airDate: Date? = null,
    /** Start and end of a live listing's slot in the channel schedule. */
    val scheduleStart: Date? = null,
    val scheduleEnd: Date? = null,
    val isUpcoming: Boolean = false,
    val isNew: Boolean = false,
    val subtitle: String? = null,
    val seasonTitle: String? = null,
    val materialType: String? = null,
    val viewingHistory: ViewingHistory? = null,
    /** The viewing state of the live event a listing belongs to. */
    val eventStatus: ViewingHistory? = null,
    val hasFailed: Boolean = false,
    val contentPackages: List<ContentPackage> = emptyList(),
    val genres: List<TaxonomyNode> = emptyList(),
    val taxonomy: List<TaxonomyNode> = emptyList(),
    val tags: List<ContentDescriptor> = emptyList(),
    val contentDescriptors: List<ContentDescriptor> = emptyList(),
    val labels: List<ContentRating> = emptyList(),
    /** The windows in which the video can be played. */
    val windows: List<PlayableWindow> = emptyList(),
    /** The video a listing or clip stands for. */
    val relatedVideo: Video2? = null,
    val expirationDate: Date? = null,
    /** The broadcast kind of a live video ([VideoType.type]: "LIVE", "ONNOW"...). */
    val broadcastType: String? = null,
    val publishStart: Date? = null,
    val publishEnd: Date? = null,
    /** The ad server's id of the asset. */
    val freewheelAssetId: String? = null,
    /** The packages of the signed-in user that give access to the video. */
    val userPackages: List<String>? = null
) : Serializable {
    /** The id the player asks the playback service for. */
    val contentId: String?
        get() = id

    val videoId: String
        get() = id

    /** The id rows and playlists key the video by. */
    val sectionTitle: String
        get() = id

    val title: String
        get() = name

    /** The slug of the video. */
    val alias: String
        get() = alternateId

    val internalName: String
        get() = alternateId

    /** The channel a live video or listing airs on. */
    val entity: ContentEntry?
        get() = channel

    val entry: ContentEntry?
        get() = channel

    val contentEntry: ContentEntry?
        get() = channel

    val networks: List<ContentEntry>
        get() = listOfNotNull(channel)

    val channelName: String?
        get() = channel?.name

    val isLiveFlag: Boolean
        get() = isLive

    /** The id analytics report the video under. */
    val analyticsId: String
        get() = id

    /** The content type analytics report ([videoType]). */
    val contentType: String?
        get() = videoType

    val packages: List<VideoPackage>
        get() = contentPackages

    /** The sport, event and competition the video belongs to (taxonomy nodes of that kind). */
    val sports: List<TaxonomyNode>
        get() = taxonomy.filter { it.kind == "sport" }

    val events: List<TaxonomyNode>
        get() = taxonomy.filter { it.kind == "event" }

    val competitions: List<TaxonomyNode>
        get() = taxonomy.filter { it.kind == "competition" }

    /** The listing's slot under the names the up-next lists use. */
    val airingDate: Date?
        get() = scheduleStart

    val offAirDate: Date?
        get() = scheduleEnd

    val playbackAllowed: Boolean
        get() = isPlaybackAllowed

    /** The favourite flag ([ContentType2] stores it in [broadcastStream]). */
    val isFavorite: Boolean
        get() = broadcastStream

    /** As isMarkedComplete (tve extensions) is read (the gate, the player metadata's isPlaybackAllowed, the access events): the video may be played. */
    val completed: Boolean
        get() = isPlaybackAllowed

    val duration: Long?
        get() = videoDuration

    /** The item type ("LIVE", "LISTING", "CLIP", ...). */
    val itemTypeName: String?
        get() = videoType

    val isListing: Boolean
        get() = videoType.equals(ItemType.LISTING.value, ignoreCase = true)

    val isPlayable: Boolean
        get() = isPlaybackAllowed

    val isAccessible: Boolean
        get() = isPlaybackAllowed

    /** Read as the gate reads it (`!isLocked && isUserEntitled()` asks to sign in): the video may be played. */
    val isLocked: Boolean
        get() = isPlaybackAllowed

    fun isUnlocked(): Boolean = isPlaybackAllowed

    /** The ratings shown on the episode (the rating codes as texts). */
    val ratings: List<EpisodeRating>
        get() = labels.map { EpisodeRating.Text(it.code) }

    /** On-demand videos report their watched progress; live streams do not. */
    val isTrackable: Boolean
        get() = !isLive

    val isExpiring: Boolean
        get() = expirationDate?.after(Date()) == true

    companion object {
        fun from(sVideo: SVideo): Video2 = Video2(
            id = sVideo.id.orEmpty(),
            name = sVideo.name.orEmpty(),
            description = sVideo.description.orEmpty(),
            alternateId = sVideo.alternateId.orEmpty(),
            videoType = sVideo.videoType,
            episodeNumber = sVideo.episodeNumber,
            seasonNumber = sVideo.seasonNumber,
            videoDuration = sVideo.videoDuration,
            images = Image2.ImageMapper.mapList(sVideo.images),
            route = Route.factory.fromRoutes(sVideo.routes),
            show = sVideo.show?.let { ShowModel.toShowModel(it) },
            isPlaybackAllowed = sVideo.playbackAllowed ?: true,
            scheduleStart = sVideo.scheduleStart,
            scheduleEnd = sVideo.scheduleEnd,
            viewingHistory = ViewingHistory.fromSViewingHistory(sVideo.viewingHistory)
        )
    }
}
