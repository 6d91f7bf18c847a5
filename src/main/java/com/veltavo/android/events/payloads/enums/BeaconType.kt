/*
 * Names the ad beacons as Gson writes them, from ad break impression through the quartiles to
 * click tracking, plus the video view beacon.
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * Which ad beacon (tracking URL) was fired.
 */
enum class BeaconType {
    @SerializedName("adBreakImpression")
    AD_BREAK_IMPRESSION,

    @SerializedName("adBreakComplete")
    AD_BREAK_COMPLETE,

    @SerializedName("adImpression")
    AD_IMPRESSION,

    /**
     * The first quartile, midpoint and third quartile values are listed in the order an ad reaches
     * them.
     */
    @SerializedName("adFirstQuartile")
    AD_FIRST_QUARTILE,

    @SerializedName("adMidpoint")
    AD_MIDPOINT,

    @SerializedName("adThirdQuartile")
    AD_THIRD_QUARTILE,

    @SerializedName("adComplete")
    AD_COMPLETE,

    @SerializedName("adClickThrough")
    AD_CLICK_THROUGH,

    @SerializedName("adClickTracking")
    AD_CLICK_TRACKING,

    @SerializedName("videoView")
    VIDEO_VIEW,
}
