/*
 * Converts domain content models into Comscore ContentMetadata. Small lookups turn each domain
 * enum into the integer code the builder expects, and populateContentMetadata writes the fields
 * every content model shares. buildContentMetadata adds fields for each subtype before building.
 * Airing models also get TV and digital airing dates and times plus station and program fields,
 * while live models add only the station code and title to the shared fields.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.models.AiringMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentCategory
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentClassification
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.DeliveryMode
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType
import com.veltavo.adtech.comscore.domain.models.LiveContentModel

internal fun toDeliveryMode(
        deliveryMode: DeliveryMode
): Int {
    // Each lookup is a when expression over its enum, so adding a constant breaks compilation
    // until it is given a code here.
    return when (deliveryMode) {
        DeliveryMode.LINEAR -> 501
        DeliveryMode.ON_DEMAND -> 502
    }
}

internal fun toDistributionModel(
        classification: ContentClassification
): Int {
    return when (classification) {
        ContentClassification.EXCLUSIVELY_ONLINE -> 902
        ContentClassification.TV_AND_ONLINE -> 901
    }
}

internal fun toMediaFormat(category: ContentCategory): Int {
    return when (category) {
        ContentCategory.FULL_CONTENT_GENERIC -> 1001
        ContentCategory.FULL_CONTENT_EPISODE -> 1002
        ContentCategory.PARTIAL_CONTENT_GENERIC -> 1004
        ContentCategory.PREVIEW_EPISODE -> 1008
    }
}

internal fun toMediaType(mediaType: MediaType): Int {
    return when (mediaType) {
        MediaType.SHORT_FORM_ON_DEMAND -> 111
        MediaType.LONG_FORM_ON_DEMAND -> 112
        MediaType.LIVE -> 113
    }
}

/**
 * Writes the fields common to all content models into the given builder and returns that same
 * builder, so callers can keep adding to it before build().
 */
internal fun populateContentMetadata(
        builder: ContentMetadata.Builder,
        content: ComscoreContentMetadata
): ContentMetadata.Builder {
    builder.uniqueId(content.uniqueId)
    builder.publisherName(content.publisherName)
    // Media format is set only when a content category exists; with null this setter is skipped.
    content.contentCategory?.let { builder.mediaFormat(toMediaFormat(it)) }
    builder.mediaType(toMediaType(content.mediaType))
    builder.length(content.length)
    builder.customLabels(content.customLabels)
    builder.distributionModel(toDistributionModel(content.contentClassification))
    builder.dictionaryClassificationC3(content.dictionaryClassificationC3)
    builder.dictionaryClassificationC4(content.dictionaryClassificationC4)
    builder.dictionaryClassificationC6(content.dictionaryClassificationC6)
    builder.deliveryMode(toDeliveryMode(content.deliveryMode))
    builder.videoDimensions(content.videoDimensions.width, content.videoDimensions.height)
    return builder
}

/**
 * The default argument gives a fresh builder on each call. The when has no else, so the compiler
 * requires a branch for each subtype of ComscoreContentMetadata.
 */
fun ComscoreContentMetadata.buildContentMetadata(builder: ContentMetadata.Builder = ContentMetadata.Builder()): ContentMetadata {
    return when (this) {
        is AiringMetadata -> {
            // Each airing date or time is written only when present. For example, a model with no
            // premiere date sends no TV airing date.
            premiereDate?.let {
                builder.dateOfTvAiring(it.year, it.month, it.day)
            }
            startTime?.let {
                builder.timeOfTvAiring(it.hours, it.minutes)
            }
            airingDate?.let {
                builder.dateOfDigitalAiring(it.year, it.month, it.day)
            }
            // endTime is written with timeOfDigitalAiring, so it does not replace the startTime
            // value held by timeOfTvAiring.
            endTime?.let {
                builder.timeOfDigitalAiring(it.hours, it.minutes)
            }
            // The shared fields are written after the airing values. populateContentMetadata calls
            // none of the airing setters, so it does not overwrite them.
            populateContentMetadata(builder, this)
            builder.stationCode(stationCode)
            builder.stationTitle(stationTitle)
            builder.episodeTitle(callSign)
            builder.episodeNumber(episodeTitle)
            builder.episodeSeasonNumber(networkName)
            builder.classifyAsCompleteEpisode(isLive)
            builder.programTitle(stationName)
            builder.programId(showName)
            builder.build()
        }
        is LiveContentModel -> {
            populateContentMetadata(builder, this)
            builder.stationCode(stationCode)
            builder.stationTitle(stationTitle)
            builder.build()
        }
    }
}
