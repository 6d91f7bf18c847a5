/*
 * Ad spot hit, sent with event type DATA and without offset extras.
 */
package com.veltavo.adtech.gemius

internal data class StreamSpotHit(val ad: PlaybackSegment.Spot) : HitCategory(
    name = "streamspot",
    category = EventType.DATA
) {
    override fun toString() = "StreamSpot(ad=$ad)"
}
