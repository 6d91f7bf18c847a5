/*
 * Small device helpers: an SDK level check, a position-to-percentage step value and an integer
 * dp-to-pixel conversion.
 */
package com.veltavo.tve.extensions

import android.content.Context
import com.veltavo.tve.presentation.utils.dpToPx as viewDpToPx

/**
 * API level 30 is Android 11 (R), so 30 and above return true.
 */
fun isAndroidROrLater(sdkInt: Int): Boolean = sdkInt >= 30

fun computeStepValue(position: Int, total: Int): Int =
    percentage(position.toLong(), total.toLong())

/**
 * The pixel result is truncated toward zero by toInt.
 */
fun Int.dpToPx(context: Context): Int = this.toFloat().viewDpToPx(context).toInt()
