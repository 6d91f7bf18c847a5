/*
 * Each property here names one Comscore field and returns it for either kind of content metadata,
 * by switching on the sealed ComscoreContentMetadata and reading the airing's getter or the linear
 * channel's property. None of these `when` blocks has an else branch. A new subtype of the sealed
 * interface therefore stops them compiling until each one gets a branch. The properties at the end
 * cover airing-only fields and forward to AiringMetadata's getters, so the adapter reads both
 * kinds with the same property syntax.
 */
package com.veltavo.adtech.comscore.adapter

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.domain.models.AiringMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentCategory
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.ContentClassification
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.DeliveryMode
import com.veltavo.adtech.comscore.domain.models.ComscoreContentMetadata.MediaType
import com.veltavo.adtech.comscore.domain.models.LiveContentModel

// The Comscore fields populateContentMetadata and buildContentMetadata set, read from either kind
// of content metadata: an on-demand airing or a linear channel.

internal val ComscoreContentMetadata.uniqueId: String
    get() = when (this) {
        is AiringMetadata -> getVideoId()
        is LiveContentModel -> contentId
    }

/**
 * Never null on either side: the airing's client id or the channel's source id.
 */
internal val ComscoreContentMetadata.publisherName: String
    get() = when (this) {
        is AiringMetadata -> getClientId()
        is LiveContentModel -> sourceId
    }

/**
 * Nullable on both sides, and a null category is passed on as it is with no default put in.
 */
internal val ComscoreContentMetadata.contentCategory: ContentCategory?
    get() = when (this) {
        is AiringMetadata -> getContentType()
        is LiveContentModel -> contentType
    }

/**
 * A linear channel keeps its media type in the field named format.
 */
internal val ComscoreContentMetadata.mediaType: MediaType
    get() = when (this) {
        is AiringMetadata -> getMediaType()
        is LiveContentModel -> format
    }

/**
 * The value is returned as each source stores it, with no unit conversion in this getter.
 */
internal val ComscoreContentMetadata.length: Long
    get() = when (this) {
        is AiringMetadata -> getLength()
        is LiveContentModel -> length
    }

/**
 * Label values may be null, and the map is passed on without filtering.
 */
internal val ComscoreContentMetadata.customLabels: Map<String, String?>
    get() = when (this) {
        is AiringMetadata -> getCustomLabels()
        is LiveContentModel -> labels
    }

/**
 * A linear channel is TV content; an airing is classified by its airing details.
 */
internal val ComscoreContentMetadata.contentClassification: ContentClassification
    get() = when (this) {
        is AiringMetadata -> getVideoCategory() ?: AiringMetadata.AiringMetadataUtils.getAiringDetails(this)
        is LiveContentModel -> ContentClassification.TV_AND_ONLINE
    }

/**
 * The C3 dictionary classification, read from the airing's getter or the channel's
 * classificationC3.
 */
internal val ComscoreContentMetadata.dictionaryClassificationC3: String
    get() = when (this) {
        is AiringMetadata -> getClassificationC3()
        is LiveContentModel -> classificationC3
    }

/**
 * The C4 dictionary classification, under the same pattern as C3.
 */
internal val ComscoreContentMetadata.dictionaryClassificationC4: String
    get() = when (this) {
        is AiringMetadata -> getClassificationC4()
        is LiveContentModel -> classificationC4
    }

/**
 * The C6 dictionary classification, under the same pattern as C3.
 */
internal val ComscoreContentMetadata.dictionaryClassificationC6: String
    get() = when (this) {
        is AiringMetadata -> getClassificationC6()
        is LiveContentModel -> classificationC6
    }

/**
 * A linear channel keeps its delivery mode in the field named distribution.
 */
internal val ComscoreContentMetadata.deliveryMode: DeliveryMode
    get() = when (this) {
        is AiringMetadata -> getDeliveryMode()
        is LiveContentModel -> distribution
    }

/**
 * May be 0 x 0 when the player size is not known yet.
 */
internal val ComscoreContentMetadata.videoDimensions: PlayerDimensions
    get() = when (this) {
        is AiringMetadata -> getPlayerDimensions()
        is LiveContentModel -> playerDims
    }

/** The station title: a linear channel carries it as its program title. */
internal val LiveContentModel.stationTitle: String?
    get() = programTitle

/**
 * The airing-only fields start here, each forwarding to the airing's own getter, and only the
 * station code is non-null.
 */
internal val AiringMetadata.stationCode: String get() = getStationCode()
internal val AiringMetadata.stationTitle: String? get() = getStationTitle()
/**
 * Premiere and airing dates may be null.
 */
internal val AiringMetadata.premiereDate: AiringMetadata.AiringDate? get() = getPremiereDate()
internal val AiringMetadata.airingDate: AiringMetadata.AiringDate? get() = getAiringDate()
/**
 * Start and end times may be null as well.
 */
internal val AiringMetadata.startTime: AiringMetadata.AiringTime? get() = getStartTime()
internal val AiringMetadata.endTime: AiringMetadata.AiringTime? get() = getEndTime()
internal val AiringMetadata.callSign: String? get() = getCallSign()
internal val AiringMetadata.episodeTitle: String? get() = getEpisodeTitle()
/** The season number, sent as the episode's season. */
internal val AiringMetadata.networkName: String? get() = getSeasonNumber()
/**
 * The getter calls the member function isLive(), not this property, because a member function and
 * an extension property of the same name resolve separately.
 */
internal val AiringMetadata.isLive: Boolean get() = isLive()
internal val AiringMetadata.stationName: String? get() = getStationName()
internal val AiringMetadata.showName: String? get() = getShowName()
