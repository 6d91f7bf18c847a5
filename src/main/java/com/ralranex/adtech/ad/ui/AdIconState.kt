package com.ralranex.adtech.ad.ui

import android.graphics.Bitmap
import com.veltavo.player.common.models.timeline.vastdata.IconData

/**
 * The ad icon (VAST industry icon, e.g. "Why this ad") of the playing ad, as the overlay shows it.
 * The empty state (no icon) has no bitmap.
 *
 * @property isNotAdChoicesIcon false for Google's AdChoices icon, which is shown as TV Ads by Google
 * @property iconQuadrant the screen corner the icon's x/y position puts it in
 */
data class AdIconState(
    val programName: String? = null,
    val iconBitmap: Bitmap? = null,
    val clickThroughUrl: String? = null,
    val iconClickFallbackImages: List<IconData.IconFallbackImage> = emptyList(),
    val fallbackBitmap: Bitmap? = null,
    val isIconClicked: Boolean = false,
    val isNotAdChoicesIcon: Boolean = true,
    val iconQuadrant: AdIconStateEnums.AdCorner = AdIconStateEnums.AdCorner.ZERO,
) {
    val isTvAdsByGoogle: Boolean
        get() = !isNotAdChoicesIcon

    object AdIconStateEnums {
        /** The icon's corner: ZERO = none, ONE..FOUR = top left, top right, bottom left, bottom right. */
        enum class AdCorner { ZERO, ONE, TWO, THREE, FOUR }
    }
}
