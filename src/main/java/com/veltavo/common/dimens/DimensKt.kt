/*
 * Converts pixels to density-independent pixels with the system display density, dropping any
 * fraction.
 */
package com.veltavo.common.dimens

import android.content.res.Resources

fun pxToDp(px: Int): Int {
    return (px / Resources.getSystem().displayMetrics.density).toInt()
}

/** Extension form of [pxToDp]. */
@JvmName("pxToDpOf")
fun Int.pxToDp(): Int = pxToDp(this)
