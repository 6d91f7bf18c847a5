/*
 * Holds a session's ad-request metadata as value objects. Every field is optional and nullable,
 * and the affiliate and enrichment values are grouped into nested data classes.
 */
package com.veltavo.adtech.sdk.bolt.pir

data class AdParamsSessionMetadata(
    val advertisingId: String? = null,
    val affiliate: Affiliate? = null,
    val enrichment: Enrichment? = null,
    val limitAdTracking: Boolean? = true,
    val iabUSPrivacy: String? = null,
    val iabTCF: String? = null,
    val adJourneyId: String? = null,
    val adCampaignId: String? = null,
    val mvpdId: String? = null,
) {
    data class Affiliate(
        val category: String? = null,
        val sourceId: String? = null,
        val url: String? = null,
    )

    data class Enrichment(
        val activeABTestIds: String? = null,
        val csid: String? = null,
        val frameworkTool: String? = null,
        val iasOptmParams: String? = null,
        val pageAdSessionId: String? = null,
        val pageType: String? = null,
        val prismTests: String? = null,
        val segments: String? = null,
        val spec: String? = null,
        val tearsheet: String? = null,
    )
}
