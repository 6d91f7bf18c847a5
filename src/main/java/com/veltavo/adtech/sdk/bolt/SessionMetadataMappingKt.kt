/*
 * Turns session configs into ad-parameter metadata and streams that metadata to RxJava.
 * toRxObservable collects a config state flow through SessionMetadataCollector, which maps each
 * non-null value and drops nulls.
 */
package com.veltavo.adtech.sdk.bolt

import com.veltavo.adtech.sdk.bolt.pir.AdParamsSessionMetadata
import com.veltavo.adtech.sdk.defaultsdk.SessionState2.Session as AdConfig
import io.reactivex.Observable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.asObservable

/**
 * Fields are renamed on the way: isSkippable fills limitAdTracking, the tracking id and URL fill
 * iabUSPrivacy and iabTCF, the metadata type fills mvpdId, and adDescription fills adCampaignId. A
 * null tracking or metadata leaves those fields null.
 */
internal fun AdConfig.toAdParamsSessionMetadata(): AdParamsSessionMetadata {
    val isSkippable = isSkippable
    val trackingId = tracking?.getTrackingId()
    val trackingUrl = tracking?.getTrackingUrl()
    val adId = adId
    val adDescription = adDescription
    val adMetadataType = metadata?.getType()
    val affiliate = affiliate?.let {
        AdParamsSessionMetadata.Affiliate(
            sourceId = it.sourceId,
            url = it.url,
            category = it.category
        )
    }
    val enrichment = enrichment?.let {
        AdParamsSessionMetadata.Enrichment(
            pageType = it.pageType,
            prismTests = it.prismTests,
            frameworkTool = it.frameworkTool,
            iasOptmParams = it.iasOptmParams,
            csid = it.csid,
            activeABTestIds = it.activeABTestIds,
            segments = it.segments,
            tearsheet = it.tearsheet,
            spec = it.spec,
            pageAdSessionId = it.pageAdSessionId
        )
    }
    return AdParamsSessionMetadata(
        limitAdTracking = isSkippable,
        iabUSPrivacy = trackingId,
        iabTCF = trackingUrl,
        advertisingId = adId,
        enrichment = enrichment,
        mvpdId = adMetadataType,
        affiliate = affiliate,
        adJourneyId = adAdapterId(),
        adCampaignId = adDescription
    )
}

internal fun StateFlow<AdConfig?>.toRxObservable(): Observable<AdParamsSessionMetadata> =
    flow<AdParamsSessionMetadata> {
        val collector = SessionMetadataCollector(this)
        this@toRxObservable.collect(collector)
    }.asObservable()
