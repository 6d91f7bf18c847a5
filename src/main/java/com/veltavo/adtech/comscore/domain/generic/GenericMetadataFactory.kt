/*
 * Builds generic Comscore content metadata for a loaded stream of any type, using the publisher
 * name, program title and program id as classifications, and pairs it with a resolver for ad
 * metadata. The stream type alone decides delivery mode, media type and length. VOD gets on-demand
 * values derived from the summed session duration, while every other type is linear, live and of
 * length 0.
 */
package com.veltavo.adtech.comscore.domain.generic

import com.veltavo.adtech.common.Duration2 as Milliseconds
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.domain.*
import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType as ContentCategory
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.DeliveryMode
import com.veltavo.adtech.comscore.domain.services.AdMetadataResolver
import com.veltavo.adtech.comscore.domain.services.ComscoreAdMetadata
import com.veltavo.adtech.comscore.domain.services.ComscoreVideoData
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata

internal fun buildStreamPair(
    comscoreMetadata: ComscoreMetadata,
    loadedMetadata: LoadedMetadata,
    playerDims: PlayerDimensions
): Pair<ComscoreContentMetadata, AdMetadataResolver> {

    // The session duration is summed twice, once for media type and once for length; no session
    // info counts as 0 ms.
    val stream = ComscoreVideoData(
        videoId = loadedMetadata.videoId,
        videoMetadata = loadedMetadata.videoMetadata,
        config = comscoreMetadata,
        playerDimensions = playerDims,
        classificationC6 = comscoreMetadata.publisherName,
        classificationC3 = loadedMetadata.videoMetadata.programTitle ?: "*null",
        classificationC4 = loadedMetadata.videoMetadata.programId ?: "*null",
        mediaType = (loadedMetadata.sessionInfo?.sumDuration() ?: Milliseconds(0L)).toDeliveryForm(loadedMetadata.streamType),
        deliveryMode = toStreamKind(loadedMetadata.streamType),
        length = resolveVodDuration(loadedMetadata.sessionInfo?.sumDuration() ?: Milliseconds(0L), loadedMetadata.streamType),
    )

    // Unlike the Auditel resolver, this one passes null in place of the site and passes no ad
    // break id.
    return stream to AdMetadataResolver { ad, adBreak -> buildGenericAdEvent(loadedMetadata, ad, adBreak) }
}

private fun buildGenericAdEvent(
    loadedMetadata: LoadedMetadata,
    impressionAd: Ad,
    impressionAdBreak: AdBreak
): AdEventModel =
    ComscoreAdMetadata(
        impressionAd,
        impressionAdBreak,
        loadedMetadata.streamType,
        null
    )

// Anything but VOD is reported as live; VOD is split into short and long form by duration.
private fun Milliseconds.toDeliveryForm(streamType: StreamType): ContentCategory =
    when (streamType) {
        StreamType.VOD -> {
            // The comparison is inclusive here: a VOD exactly at the limit is short form, matching
            // toProgramForm in the Auditel factory.
            if (this <= ComscoreContentMetadata.ShortFormMaxDuration) {
                ContentCategory.SHORT_FORM_ON_DEMAND
            } else {
                ContentCategory.LONG_FORM_ON_DEMAND
            }
        }
        else -> ContentCategory.LIVE
    }

private fun toStreamKind(streamType: StreamType) =
    when (streamType) {
        StreamType.VOD -> DeliveryMode.ON_DEMAND
        else -> DeliveryMode.LINEAR
    }

/**
 * Non-VOD streams report length 0 even when their sessions have a duration; for example, a live
 * stream summing 60000 ms still sends 0.
 */
private fun resolveVodDuration(duration: Milliseconds, streamType: StreamType) =
    when (streamType) {
        StreamType.VOD -> duration.millis
        else -> 0L
    }
