/*
 * Holds one video's player metadata as nullable fields, plus helpers that map content to a numeric
 * collection-kind code stored in `type`.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.CollectionType
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import java.util.Date

/**
 * Every field except `type` is nullable, so callers must handle absent values; `type` is the code
 * from `indexOfCollectionType`.
 */
data class VideoPlayerMetadataModel(
    val collectionId: String?,
    val parentCollectionId: String?,
    val scheduleEnd: Date?,
    val isFavourite: Boolean?,
    val videoId: String?,
    val showUniversalId: String?,
    val isListing: Boolean?,
    val isLiveOrLiveListing: Boolean?,
    val seasonNumber: Int?,
    val showSeasonNumbers: List<Int>?,
    val videoDuration: Int?,
    val firstContentRatingCode: String?,
    val mediaItemMetaData: MediaItem.ContentModel?,
    val videoName: String?,
    val showName: String?,
    val description: String?,
    val airDate: Date?,
    val type: Int,
    val episodeNumber: Int?,
    val channelName: String?,
    val isPlaybackAllowed: Boolean?,
    val secondaryTitle: String?,
    val showID: String?,
    val genres: List<TaxonomyNode>?
) {

    companion object {
        /** The index of the kind of collection an item of [contentType] belongs to. */
        fun typeOf(contentType: ContentType): Int = indexOfCollectionType(CollectionType.of(contentType))

        /**
         * Maps Channel to 1 and Generic to 0; any other collection type yields -1, so callers can
         * treat negative values as unrecognised kinds.
         */
        fun indexOfCollectionType(collectionType: CollectionType): Int =
            when (collectionType) {
                is CollectionType.Channel -> 1
                is CollectionType.Generic -> 0
                else -> -1
            }
    }
}
