/*
 * Pairs a measured width and height as one value.
 */
package com.veltavo.tve.utils

data class MeasureSpecResult(val width: Int, val height: Int)
