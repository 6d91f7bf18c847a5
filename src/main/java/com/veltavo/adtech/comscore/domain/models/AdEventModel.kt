package com.veltavo.adtech.comscore.domain.models

/**
 * Comscore metadata of one ad. The adapter reads it under Comscore's names (uniqueId, siteId,
 * server, adBreakType, owner, deliveryType), which stand for the ad's own fields.
 */
interface AdEventModel {
    val adId: String?
    val customLabels: Map<String, String?>
    val adBreakId: String?
    val length: Long
    val breakType: AdBreakType?
    val placement: AdOwner
    val adSource: String?
    val title: String?
    val reach: DeliveryType

    val uniqueId: String? get() = adBreakId
    val siteId: String? get() = adId
    val server: String? get() = adSource
    val adBreakType: AdBreakType? get() = breakType
    val owner: AdOwner get() = placement
    val deliveryType: DeliveryType get() = reach

    /** Where the ad's break stands in the stream. */
    enum class AdBreakType { ON_DEMAND_PRE_ROLL, ON_DEMAND_MID_ROLL, ON_DEMAND_POST_ROLL, LIVE, OTHER }

    /** Who sold the ad. */
    enum class AdOwner { MULTIPLE }

    /** How widely the ad is shown. */
    enum class DeliveryType { NATIONAL }
}
