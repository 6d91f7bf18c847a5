/*
 * Holds one non-linear ad as an immutable value that implements AdData, together with its nested
 * Image and BeaconEvents value types. Equality, hashing and text form are written out by hand over
 * every constructor property, the way a data class would generate them. As a result, two instances
 * built from the same values compare equal and hash alike. The outer equality reaches into the
 * nested types through the images and beacons properties, so those types must keep their own value
 * semantics.
 */
package com.veltavo.player.common.models.timeline.vastdata

class NonLinearAdData @JvmOverloads constructor(
    val type: String? = null,
    override val adId: String? = null,
    override val adSourceMetadata: AdData.AdSourceMetadata?,
    val creativeId: String?,
    override val title: String? = null,
    override val beacons: BeaconEvents = BeaconEvents(),
    val error: List<String> = listOf(),
    val images: List<Image>,
    val timeOffset: Int? = null,
    val overlayDuration: Int? = null,
    val width: Double? = null,
    val height: Double? = null,
    val clickThroughUrl: String? = null,
    override val apiFramework: String? = null,
    override val creativeSequence: Int? = null
) : AdData {
    /**
     * Compares all fifteen constructor properties in declaration order and returns false at the
     * first mismatch. The error and images lists compare element by element, so the same URLs in a
     * different order are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NonLinearAdData) return false

        if (type != other.type) return false
        if (adId != other.adId) return false
        if (adSourceMetadata != other.adSourceMetadata) return false
        if (creativeId != other.creativeId) return false
        if (title != other.title) return false
        if (beacons != other.beacons) return false
        if (error != other.error) return false
        if (images != other.images) return false
        if (timeOffset != other.timeOffset) return false
        if (overlayDuration != other.overlayDuration) return false
        // Casting to Any? makes the comparison use boxed Double.equals rather than IEEE ==. Under
        // that rule NaN equals NaN and 0.0 differs from -0.0, which keeps equals consistent with
        // the bit-based Double.hashCode below.
        if ((width as Any?) != other.width) return false
        if ((height as Any?) != other.height) return false
        if (clickThroughUrl != other.clickThroughUrl) return false
        if (apiFramework != other.apiFramework) return false
        if (creativeSequence != other.creativeSequence) return false

        return true
    }

    /**
     * Folds the same fifteen properties as equals with multiplier 31, so equal objects hash alike.
     * A null property contributes 0, and Int overflow wraps silently. For example, with only type
     * set to "a", the result starts at 97 and is multiplied by 31 at each later step.
     */
    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (adId?.hashCode() ?: 0)
        result = 31 * result + (adSourceMetadata?.hashCode() ?: 0)
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + beacons.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + images.hashCode()
        result = 31 * result + (timeOffset?.hashCode() ?: 0)
        result = 31 * result + (overlayDuration?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (clickThroughUrl?.hashCode() ?: 0)
        result = 31 * result + (apiFramework?.hashCode() ?: 0)
        result = 31 * result + (creativeSequence?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "NonLinearAdData(type=$type, adId=$adId, adSourceMetadata=$adSourceMetadata, creativeId=$creativeId, title=$title, beacons=$beacons, error=$error, images=$images, timeOffset=$timeOffset, overlayDuration=$overlayDuration, width=$width, height=$height, clickThroughUrl=$clickThroughUrl, apiFramework=$apiFramework, creativeSequence=$creativeSequence)"
    }

    /**
     * Both fields are non-null, so its hashCode needs no null handling. Two images are equal only
     * when both url and creativeType match exactly, case included.
     */
    class Image(val url: String, val creativeType: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Image) return false

            if (url != other.url) return false
            if (creativeType != other.creativeType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + creativeType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Image(url=$url, creativeType=$creativeType)"
        }
    }

    /**
     * Both lists default to empty, and equality is order-sensitive.
     */
    class BeaconEvents(
        override val impressions: List<String> = listOf(),
        override val completes: List<String> = listOf()
    ) : AdData.BeaconEvents {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BeaconEvents) return false

            if (impressions != other.impressions) return false
            if (completes != other.completes) return false

            return true
        }

        override fun hashCode(): Int {
            var result = impressions.hashCode()
            result = 31 * result + completes.hashCode()
            return result
        }

        override fun toString(): String {
            return "BeaconEvents(impressions=$impressions, completes=$completes)"
        }
    }

}
