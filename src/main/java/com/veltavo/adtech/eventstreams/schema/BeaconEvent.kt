package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.BreakAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

/**
 * An ad break beacon: the break's start (impression) or end (complete).
 */
interface BeaconEvent : BeaconAction, BreakAttributes, PlaybackAttributes {
    val beaconType: Type

    enum class Type(val value: String) {
        IMPRESSION("impression"),
        COMPLETE("complete")
    }
}
