/*
 * Converts deserialized vendor ad and ad break models into the core Ad2, AdBreak2 and PauseAd
 * models. For a break, mapAdBreak works out where each ad starts and hands each ad with its start
 * to mapAd. mapAd builds tracking URLs, source metadata, a companion selector and OMID
 * verifications through the helpers below. mapAdLite builds a smaller PauseAd from the same ad
 * data. The mapper keeps no state, and its member extension functions can only be called with a
 * VendorAdMapper in scope.
 */
package com.veltavo.adtech.verizon.ping.repository.vendormodels

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.PauseAd

internal class VendorAdMapper {

    /**
     * The caller supplies timeOffset, which mapAdBreak computes per ad. A null apiFramework gives
     * no selector, and only the first click-through URL is kept.
     */
    fun DeserializedAd.mapAd(timeOffset: Instant2): Ad2 =
        Ad2(
            duration = Duration2(duration),
            timeOffset = timeOffset,
            skipOffset = skipOffset,
            adId = adId,
            adSourceMetadata = fwParameters?.mapFreeWheelParameters(),
            creativeId = creativeId,
            trackingEvents = events.mapAdEvents(),
            apiFramework = apiFramework,
            branelioSelector = apiFramework?.let { mapCompanionCreative(it, companions) },
            clickThrough = events.clickThroughs?.firstOrNull(),
            adTitle = creative,
            adType = Ad2.AdType.AD,
            verifications = extensions?.flattenAdVerifications()?.mapAdVerifications()
        )

    /**
     * Null impression and quartile lists become empty lists, but clickTrackings is passed on
     * unchanged and may stay null.
     */
    fun DeserializedAd.Events.mapAdEvents() =
        Ad2.AdTrackingUrls(
            impressions = impressions.orEmpty(),
            firstQuartile = firstQuartiles.orEmpty(),
            midpoint = midpoints.orEmpty(),
            thirdQuartile = thirdQuartiles.orEmpty(),
            complete = completes.orEmpty(),
            clickTracking = clickTrackings
        )

    fun List<DeserializedAdExtension.AdVerification>.mapAdVerifications(): List<Ad2.OmidVerification> {
        // Each vendor's verifications are merged into one state, so a later non-null value
        // overwrites an earlier one. For example, [js=a, params=null] then [js=null, params=p]
        // gives OmidVerification(vendor, a, p).
        return mapNotNull { adVerification ->
            adVerification.verifications
                .fold(AdVerificationState(adVerification.vendor)) { verificationState, verification ->
                    verificationState.apply {
                        if (verification.javascriptResource != null) {
                            javascriptResource = verification.javascriptResource
                        }

                        if (verification.verificationParameters != null) {
                            verificationParameters = verification.verificationParameters
                        }
                    }
                }.let {
                    // A vendor is dropped unless both values were found. The !! assertions rest on
                    // this check, because the state's properties are var and Kotlin does not
                    // smart-cast them.
                    if (it.javascriptResource != null && it.verificationParameters != null) {
                        Ad2.OmidVerification(
                            it.vendorKey,
                            it.javascriptResource!!,
                            it.verificationParameters!!
                        )
                    } else {
                        null
                    }
                }
        }
    }

    fun DeserializedAdBreak.Events.mapBreakEvents() =
        AdBreak2.AdBreakTrackingEvents(
            breakStart = impressions.orEmpty(),
            breakEnd = complete.orEmpty()
        )

    /**
     * A null position, or any other value, maps to UNKNOWN.
     */
    private fun mapAdBreakPosition(position: DeserializedAdBreak.AdBreakPosition?) =
        when (position) {
            DeserializedAdBreak.AdBreakPosition.PREROLL -> AdBreak2.BreakType.PREROLL
            DeserializedAdBreak.AdBreakPosition.MIDROLL -> AdBreak2.BreakType.MIDROLL
            DeserializedAdBreak.AdBreakPosition.POSTROLL -> AdBreak2.BreakType.POSTROLL
            else -> AdBreak2.BreakType.UNKNOWN
        }

    fun DeserializedAd.FreeWheelParameters.mapFreeWheelParameters(): Ad.AdSourceMetadata =
        Ad.AdSourceMetadata(
            adId = adId,
            campaignId = campaignId,
            creativeId = creativeId
        )

    private fun mapCompanionCreative(
        apiFramework: String,
        companions: List<DeserializedAd.AdCompanion>?
    ): Ad2.BranelioSelector? {
        // Both the ad's own framework and the companion's must be one of the two branelio names;
        // any other value gives null.
        return if (apiFramework == "branelio" || apiFramework == "branelio_selector") {
            // Takes the first companion with either branelio name, whichever of the two names the
            // ad itself used.
            companions?.firstOrNull {
                it.apiFramework == "branelio" || it.apiFramework == "branelio_selector"
            }?.let {
                val frameworkValue = it.apiFramework

                if (frameworkValue != null) {
                    // A companion with no creative makes the non-local return exit the whole
                    // function with null.
                    return Ad2.BranelioSelector.BranelioSelectorData(
                        url = it.creative ?: return null,
                        apiFramework = frameworkValue
                    )
                }

                null
            }
        } else {
            null
        }
    }

    fun DeserializedAdBreak.mapAdBreak(
        seekRangeStart: Duration2 = Duration2(0)
    ): AdBreak2 {
        // seekRangeStart shifts the break's start, and so every ad start, by the same amount.
        val adBreakTimeOffset = Instant2(timeOffset) + seekRangeStart
        // Each ad starts at the break start plus the durations of the ads before it.
        val offsets = ads.runningFold(
            adBreakTimeOffset
        ) { acc, ad ->
            acc + Duration2(ad.duration)
        }

        val adBreakAds: List<Ad2> =
            ads.zip(offsets).map { (ad, offset) -> ad.mapAd(offset) }

        return AdBreak2(
            id = breakId,
            breakId = breakId,
            ads = adBreakAds,
            duration = Duration2(duration),
            timeOffset = Instant2(timeOffset) + seekRangeStart,
            breakType = mapAdBreakPosition(position),
            positionName = toPositionName(breakId, position),
            trackingEvents = events.mapBreakEvents(),
            estimatedBreakSpacingInMillis = -1
        )
    }

    /**
     * Preroll and postroll get fixed names, while midroll, unknown or null positions fall back to
     * the break id.
     */
    private fun toPositionName(
        breakId: String,
        position: DeserializedAdBreak.AdBreakPosition?
    ): String = when (position) {
        DeserializedAdBreak.AdBreakPosition.PREROLL -> "pre"
        DeserializedAdBreak.AdBreakPosition.POSTROLL -> "post"
        else -> breakId
    }

    /**
     * Keeps only the impression and completion URLs, and drops timing, quartiles, clicks and
     * verifications.
     */
    fun DeserializedAd.mapAdLite(): PauseAd =
        PauseAd(
            adId = adId,
            adSourceMetadata = fwParameters?.mapFreeWheelParameters(),
            creative = creative,
            creativeId = creativeId,
            events = PauseAd.Events(
                impressions = events.impressions.orEmpty(),
                completes = events.completes.orEmpty()
            )
        )

    /**
     * Extensions with no wrapper verifications are skipped. The rest are flattened in order,
     * wrapper by wrapper, so the merge in mapAdVerifications sees them in that order.
     */
    fun List<DeserializedAdExtension>.flattenAdVerifications(): List<DeserializedAdExtension.AdVerification> {
        return filter {
            it.wrapperAdVerifications != null
        }.flatMap {
            it.wrapperAdVerifications!!
        }.flatMap {
            it.adVerifications
        }
    }

    /**
     * A mutable accumulator used only inside the fold of mapAdVerifications, with one instance per
     * vendor entry.
     */
    private data class AdVerificationState(
        val vendorKey: String,
        var javascriptResource: String? = null,
        var verificationParameters: String? = null
    )
}
