package com.veltavo.adtech.comscore.domain

import com.veltavo.adtech.comscore.domain.models.AiringMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.LiveContentModel
import com.veltavo.adtech.core.models.VideoMetadata

// The video fields the Comscore mappings read, under their Comscore names. VideoMetadata's videoId
// holds the title; the content's own id is its analytics id; a station is found by its channel.

internal val VideoMetadata.title: String? get() = videoId
internal val VideoMetadata.programTitle: String? get() = videoId
internal val VideoMetadata.uniqueId: String? get() = analyticsID
internal val VideoMetadata.programId: String? get() = analyticsID
internal val VideoMetadata.mediaId: String? get() = analyticsID
internal val VideoMetadata.tid: String? get() = channelAnalyticsId
internal val VideoMetadata.seriesTitle: String? get() = showAnalyticsId
internal val VideoMetadata.rating: String? get() = contentRating.firstOrNull()?.rating
internal val VideoMetadata.section: String? get() = channelName
internal val VideoMetadata.adId: String? get() = channelId
internal val VideoMetadata.alternateId: String? get() = channelAlternateId
internal val VideoMetadata.mapKey: String? get() = channelId

/** The labels of either kind of content metadata. */
internal val ComscoreContentMetadata.labels: Map<String, String?>
    get() = when (this) {
        is AiringMetadata -> getCustomLabels()
        is LiveContentModel -> labels
    }
