/*
 * Holds the parsed data for one linear ad, with nested value types for beacon URL lists,
 * viewability tracking and verification scripts. Every class here is a plain class with
 * hand-written equals, hashCode and toString, and each of these compares, hashes or prints every
 * constructor property, private ones included, in declaration order. LinearAdData implements
 * AdData and its nested BeaconEvents implements AdData.BeaconEvents. Two LinearAdData objects are
 * equal only when all their fields match, so the nested BeaconEvents, ViewableImpression and
 * Verification lists are compared element by element through their own equals.
 */
package com.veltavo.player.common.models.timeline.vastdata

class LinearAdData @JvmOverloads constructor(
    override val adId: String? = null,
    override val adSourceMetadata: AdData.AdSourceMetadata? = null,
    private val creativeId: String? = null,
    override val title: String? = null,
    override val beacons: BeaconEvents = BeaconEvents(),
    private val error: List<String> = listOf(),
    val viewableImpressions: List<ViewableImpression>? = null,
    val companions: List<CompanionData>? = null,
    val iconData: IconData? = null,
    val clickThroughUrl: String? = null,
    private val videoId: String? = null,
    val type: Type = Type.AD,
    val adSkipAfterSeconds: Double? = null,
    val verifications: List<Verification>? = null,
    override val apiFramework: String? = null,
    override val creativeSequence: Int? = null,
    val durationMs: Long = 0
) : AdData {

    enum class Type {
        AD,
        FILLER,
        KIDS_BUMPER,
        SPONSOR,
    }

    /**
     * All three fields are non-null, so hashCode below calls hashCode on each one directly, with
     * no null fallback.
     */
    class Verification(val vendorKey: String, val verificationScript: String, val verificationParameters: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Verification) return false

            if (vendorKey != other.vendorKey) return false
            if (verificationScript != other.verificationScript) return false
            if (verificationParameters != other.verificationParameters) return false

            return true
        }

        override fun hashCode(): Int {
            // With field hashes a, b and c the result is 31*(31*a+b)+c = 961a+31b+c; Int overflow
            // wraps silently, which is harmless for a hash.
            var result = vendorKey.hashCode()
            result = 31 * result + verificationScript.hashCode()
            result = 31 * result + verificationParameters.hashCode()
            return result
        }

        override fun toString(): String {
            return "Verification(vendorKey=$vendorKey, verificationScript=$verificationScript, verificationParameters=$verificationParameters)"
        }
    }

    /**
     * The five event lists default to empty but clickTrackings and skip default to null, so
     * BeaconEvents(clickTrackings = emptyList()) is not equal to BeaconEvents().
     */
    class BeaconEvents(
        override val impressions: List<String> = listOf(),
        val firstQuartiles: List<String> = listOf(),
        val midpoints: List<String> = listOf(),
        val thirdQuartiles: List<String> = listOf(),
        override val completes: List<String> = listOf(),
        val clickTrackings: List<String>? = null,
        private val skip: List<String>? = null,
    ) : AdData.BeaconEvents {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BeaconEvents) return false

            if (impressions != other.impressions) return false
            if (firstQuartiles != other.firstQuartiles) return false
            if (midpoints != other.midpoints) return false
            if (thirdQuartiles != other.thirdQuartiles) return false
            if (completes != other.completes) return false
            if (clickTrackings != other.clickTrackings) return false
            // skip is private, but it still decides equality, so two objects that differ only in
            // skip URLs are unequal.
            if (skip != other.skip) return false

            return true
        }

        override fun hashCode(): Int {
            var result = impressions.hashCode()
            result = 31 * result + firstQuartiles.hashCode()
            result = 31 * result + midpoints.hashCode()
            result = 31 * result + thirdQuartiles.hashCode()
            result = 31 * result + completes.hashCode()
            // A null list contributes 0 while an empty list's hashCode is 1, so the
            // null-versus-empty difference also shows in the hash.
            result = 31 * result + (clickTrackings?.hashCode() ?: 0)
            result = 31 * result + (skip?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "BeaconEvents(impressions=$impressions, firstQuartiles=$firstQuartiles, midpoints=$midpoints, thirdQuartiles=$thirdQuartiles, completes=$completes, clickTrackings=$clickTrackings, skip=${skip})"
        }
    }

    /**
     * No parameter has a default, so callers must pass all six values, though id, inScreenTime and
     * inScreenPercent may be null.
     */
    class ViewableImpression(
        private val id: String?,
        val inScreenTime: Double?,
        private val inScreenPercent: Double?,
        val viewable: List<String>,
        val notViewable: List<String>,
        val viewUndetermined: List<String>,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ViewableImpression) return false

            if (id != other.id) return false
            // Boxed comparison: equals() semantics rather than IEEE 754
            if ((inScreenTime as Any?) != other.inScreenTime) return false
            // With boxed equality, NaN equals NaN and 0.0 differs from -0.0, which matches
            // Double.hashCode used in hashCode below, so equal objects keep equal hashes.
            if ((inScreenPercent as Any?) != other.inScreenPercent) return false
            if (viewable != other.viewable) return false
            if (notViewable != other.notViewable) return false
            if (viewUndetermined != other.viewUndetermined) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (inScreenTime?.hashCode() ?: 0)
            result = 31 * result + (inScreenPercent?.hashCode() ?: 0)
            result = 31 * result + viewable.hashCode()
            result = 31 * result + notViewable.hashCode()
            result = 31 * result + viewUndetermined.hashCode()
            return result
        }

        override fun toString(): String {
            return "ViewableImpression(id=$id, inScreenTime=$inScreenTime, inScreenPercent=$inScreenPercent, viewable=$viewable, notViewable=$notViewable, viewUndetermined=$viewUndetermined)"
        }
    }

    /**
     * Compares all 17 constructor properties; since the class is final, the type check cannot
     * match a subclass with extra state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinearAdData) return false

        if (adId != other.adId) return false
        if (adSourceMetadata != other.adSourceMetadata) return false
        if (creativeId != other.creativeId) return false
        if (title != other.title) return false
        // Goes through BeaconEvents.equals, so the beacon URL lists must match in content and
        // order, not just in identity.
        if (beacons != other.beacons) return false
        if (error != other.error) return false
        if (viewableImpressions != other.viewableImpressions) return false
        if (companions != other.companions) return false
        if (iconData != other.iconData) return false
        if (clickThroughUrl != other.clickThroughUrl) return false
        if (videoId != other.videoId) return false
        if (type != other.type) return false
        // Boxed comparison: equals() semantics rather than IEEE 754
        if ((adSkipAfterSeconds as Any?) != other.adSkipAfterSeconds) return false
        if (verifications != other.verifications) return false
        if (apiFramework != other.apiFramework) return false
        if (creativeSequence != other.creativeSequence) return false
        // durationMs defaults to 0, so an object built without a duration equals another that
        // gives 0 explicitly.
        if (durationMs != other.durationMs) return false

        return true
    }

    /**
     * Folds the same 17 properties in the same order as equals; a new constructor property must be
     * added to equals, hashCode and toString together, or equal objects may hash apart and
     * toString will omit it.
     */
    override fun hashCode(): Int {
        var result = adId?.hashCode() ?: 0
        result = 31 * result + (adSourceMetadata?.hashCode() ?: 0)
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + beacons.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + (viewableImpressions?.hashCode() ?: 0)
        result = 31 * result + (companions?.hashCode() ?: 0)
        result = 31 * result + (iconData?.hashCode() ?: 0)
        result = 31 * result + (clickThroughUrl?.hashCode() ?: 0)
        result = 31 * result + (videoId?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        // The boxed Double hash here agrees with the boxed comparison in equals above.
        result = 31 * result + (adSkipAfterSeconds?.hashCode() ?: 0)
        result = 31 * result + (verifications?.hashCode() ?: 0)
        result = 31 * result + (apiFramework?.hashCode() ?: 0)
        result = 31 * result + (creativeSequence?.hashCode() ?: 0)
        // Long.hashCode folds the high 32 bits into the low ones, so a duration of 30000 ms hashes
        // to 30000.
        result = 31 * result + durationMs.hashCode()
        return result
    }

    override fun toString(): String {
        return "LinearAdData(adId=$adId, adSourceMetadata=${adSourceMetadata}, creativeId=$creativeId, title=$title, beacons=$beacons, error=$error, viewableImpressions=$viewableImpressions, companions=$companions, iconData=$iconData, clickThroughUrl=$clickThroughUrl, videoId=$videoId, type=$type, adSkipAfterSeconds=$adSkipAfterSeconds, verifications=$verifications, apiFramework=$apiFramework, creativeSequence=$creativeSequence, durationMs=$durationMs)"
    }
}
