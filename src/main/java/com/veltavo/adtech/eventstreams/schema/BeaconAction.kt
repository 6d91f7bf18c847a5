package com.veltavo.adtech.eventstreams.schema

/**
 * A beacon the player sent (or had acknowledged), with the URL it went to.
 */
interface BeaconAction {
    val action: Action
    val beaconUrl: String

    enum class Action(val value: String) {
        SENT("sent"),
        ACKNOWLEDGED("acknowledged")
    }
}
