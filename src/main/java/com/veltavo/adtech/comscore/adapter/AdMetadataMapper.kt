/*
 * Converts an ad event model into Comscore AdvertisementMetadata. The lookup helpers turn each
 * domain enum into the integer code the builder takes, and the extension function fills one
 * builder and links the ad to the content metadata it is given.
 */
package com.veltavo.adtech.comscore.adapter

import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.veltavo.adtech.comscore.domain.models.AdEventModel
import com.veltavo.adtech.comscore.domain.models.AdEventModel.AdBreakType
import com.veltavo.adtech.comscore.domain.models.AdEventModel.AdOwner
import com.veltavo.adtech.comscore.domain.models.AdEventModel.DeliveryType

internal fun toAdDeliveryType(
        deliveryType: DeliveryType
): Int {
    // This when is used as an expression, so it must cover every DeliveryType constant; a new
    // constant fails to compile until it gets a code here.
    return when (deliveryType) {
        DeliveryType.NATIONAL -> 1101
    }
}

internal fun toAdMediaType(
        breakType: AdBreakType
): Int {
    val type = when (breakType) {
        AdBreakType.ON_DEMAND_MID_ROLL -> 212
        AdBreakType.ON_DEMAND_PRE_ROLL -> 211
        AdBreakType.ON_DEMAND_POST_ROLL -> 213
        AdBreakType.LIVE -> 221
        AdBreakType.OTHER -> 200
    }
    return type
}

internal fun toAdOwner(
        owner: AdOwner
): Int {
    return when (owner) {
        AdOwner.MULTIPLE -> 1203
    }
}

fun AdEventModel.buildAdvertisementMetadata(
        adBuilder: AdvertisementMetadata.Builder = AdvertisementMetadata.Builder(),
        metadata: ContentMetadata?
): AdvertisementMetadata {
    adBuilder.uniqueId(uniqueId)
    adBuilder.title(title)
    adBuilder.siteId(siteId)
    adBuilder.server(server)
    adBuilder.length(length)
    adBuilder.customLabels(customLabels)
    // The media type is set only when a break type is present; with a null break type this call
    // never happens.
    adBreakType?.let { adBuilder.mediaType(toAdMediaType(it)) }
    adBuilder.owner(toAdOwner(owner))
    adBuilder.deliveryType(toAdDeliveryType(deliveryType))
    // Links the ad to the surrounding content. The adapter passes its current content metadata,
    // which is null after EndSession.
    adBuilder.relatedContentMetadata(metadata)
    return adBuilder.build()
}
