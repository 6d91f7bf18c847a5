/*
 * Contract for turning a hit category, a playback snapshot, a start time, an elapsed duration and
 * an optional ad into a hit.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import java.util.Date

internal interface GemiusHitFactory {
    fun createHit(
        hitCategory: HitCategory,
        stream: PlaybackSnapshot,
        streamStartTimeStamp: Date,
        elapsed: Duration2,
        ad: PlaybackSegment.Spot?
    ): GemiusHit
}
