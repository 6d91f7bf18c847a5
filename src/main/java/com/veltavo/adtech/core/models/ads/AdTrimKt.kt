/*
 * Cuts an ad at an instant: null at or before its start, the whole ad from its end on, otherwise a
 * shortened copy.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Instant2

fun Ad2.trimAt(at: Instant2): Ad2? {
    return when {
        at <= timeOffset -> null
        at >= (timeOffset + duration) -> this
        else -> copy(timeOffset = timeOffset, duration = at.durationSince(timeOffset))
    }
}
