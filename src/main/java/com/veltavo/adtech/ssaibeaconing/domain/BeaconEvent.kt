/*
 * Defines six ad-progress beacons: click, impression, first quartile, midpoint, third quartile and
 * complete. Each one wraps a single AdUrl and returns it as eventSource, so callers can read the
 * target without matching on the case. Data-class equality compares both the case and the url.
 */
package com.veltavo.adtech.ssaibeaconing.domain

import com.veltavo.adtech.common.AdUrl

sealed class BeaconEvent : BaseBeaconEvent() {
    data class ClickTracking(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
    data class Complete(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
    data class FirstQuartile(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
    data class Impression(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
    data class Midpoint(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
    data class ThirdQuartile(public val url: AdUrl) : BeaconEvent() {
        override val eventSource: AdUrl
            get() = url
    }
}
