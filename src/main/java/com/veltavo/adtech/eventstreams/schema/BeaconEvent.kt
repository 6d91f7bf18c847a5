package com.veltavo.adtech.eventstreams.schema

/**
 * An ad break beacon: the break's start (impression) or end (complete).
 */
interface BeaconEvent : BeaconAction {
    val beaconType: Type

    enum class Type(val value: String) {
        IMPRESSION("impression"),
        COMPLETE("complete")
    }
}
