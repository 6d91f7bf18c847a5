/*
 * Provides a null check and whole-number percentages.
 */
package com.veltavo.tve.extensions

import kotlin.math.roundToInt

fun Any?.isNull(): Boolean =
    this == null

fun percentage(part: Long, total: Long): Int {
    // A zero total yields 0, and nothing clamps the result, so 1 of 3 gives 33 and 5 of 4 gives
    // 125.
    return if (total == 0.toLong()) {
        0
    } else {
        val percent = (part * 1.0f / total) * 100
        percent.roundToInt()
    }
}
