package com.veltavo.adtech.core.models.ads

import com.veltavo.adtech.common.Duration

val AdBreak.adCount: Int
    get() {
        return ads.size
    }

/**
 * Compares against an exact zero duration, so any positive duration counts as having duration.
 */
val AdBreak.hasZeroDuration: Boolean
    get() {
        return duration == Duration(0L)
    }

val AdBreak.hasDuration: Boolean
    get() {
        return !hasZeroDuration
    }

val AdBreak.isPreroll: Boolean
    get() {
        return type == AdBreak.BreakType.PREROLL
    }

/**
 * Singles out prerolls that carry no playable length.
 */
val AdBreak.isPrerollWithZeroDuration: Boolean
    get() {
        return isPreroll && hasZeroDuration
    }
