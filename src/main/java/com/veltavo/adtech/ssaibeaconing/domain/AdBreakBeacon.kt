package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.common.AdUrl

/**
 * A beacon of the ad break itself (break start or break end), as the server answer lists them.
 */
sealed class AdBreakBeacon : BaseBeaconEvent() {
    data class Started(public val url: AdUrl) : AdBreakBeacon() {
        override val eventSource: AdUrl
            get() = url
    }

    data class Ended(public val url: AdUrl) : AdBreakBeacon() {
        override val eventSource: AdUrl
            get() = url
    }
}
