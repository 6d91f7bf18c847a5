package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SVideo
import java.io.Serializable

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
    val broadcastStream: Boolean = false
) : Serializable {
    /** The id the player asks the playback service for. */
    val contentId: String?
        get() = id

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
            isPlaybackAllowed = sVideo.playbackAllowed ?: true
        )
    }
}
