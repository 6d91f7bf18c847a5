/*
 * Scroll snapshot of a vertical offset and the first partly and fully visible positions, both
 * defaulting to -1.
 */
package com.veltavo.luna.presentation.models

data class ScrolledData(
    val yOffset: Int,
    val firstPartiallyVisible: Int = -1,
    val firstFullyVisible: Int = -1
)
