package com.veltavo.ads.click

import androidx.annotation.ColorRes

/**
 * How the app draws click-through ads: the highlight and card colours (resource ids), whether the
 * highlight sits below the card, and whether a loading animation shows while the page opens.
 */
data class AdClickConfig(
    @ColorRes
    val highlightColorId: Int,
    @ColorRes
    val cardMainColorId: Int,
    val highlightBackgroundBelow: Boolean,
    val loadingAnimationEnabled: Boolean
)
