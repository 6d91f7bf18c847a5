package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.AdAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

/**
 * An ad beacon: which tracking event of the ad it stands for.
 */
interface BeaconPayload : BeaconAction, AdAttributes, PlaybackAttributes {
    val beaconType: Type

    enum class Type(val value: String) {
        IMPRESSION("impression"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        CLICK_TRACKING("clickTracking"),
        CLICK_THROUGH("clickThrough")
    }
}
