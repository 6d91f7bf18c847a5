package com.veltavo.adtech.eventstreams.schema

/**
 * An ad beacon: which tracking event of the ad it stands for.
 */
interface BeaconPayload : BeaconAction {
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
