/*
 * Read-only properties derived from an AdBreak2: its ad count, whether it has zero duration, and
 * whether it is a preroll.
 */
package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration2 as Duration

val AdBreak2.adCount: Int
    get() {
        return ads.size
    }

val AdBreak2.hasZeroDuration: Boolean
    get() {
        // True only when duration equals Duration(0L).
        return duration == Duration(0L)
    }

val AdBreak2.hasDuration: Boolean
    get() {
        return !hasZeroDuration
    }

val AdBreak2.isPreroll: Boolean
    get() {
        return breakType == AdBreak2.BreakType.PREROLL
    }

val AdBreak2.isPrerollWithZeroDuration: Boolean
    get() {
        // True only for a PREROLL break whose duration is zero.
        return isPreroll && hasZeroDuration
    }
