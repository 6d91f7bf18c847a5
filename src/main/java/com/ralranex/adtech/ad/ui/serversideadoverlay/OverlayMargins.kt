package com.ralranex.adtech.ad.ui.serversideadoverlay

/**
 * Margin settings to apply depending on the player size and orientation
 *
 * @property leftMargin the left margin size
 * @property topMargin the top margin size
 * @property bottomMargin the bottom margin size
 */
internal sealed class OverlayMargins(
    val leftMargin: Float,
    val topMargin: Float,
    val bottomMargin: Float,
) {
    /**
     * Margin sizes for when the screen is full size (player takes up the whole screen) and landscape mode
     */
    data object FullScreenLandscape: OverlayMargins(
        leftMargin = 4f, topMargin = 12f, bottomMargin = 12f
    )

    /**
     * Margin sizes for when the screen is full size (player takes up the whole screen) and portrait mode
     */
    data object FullScreenPortrait: OverlayMargins(
        leftMargin = 52f, topMargin = 36f, bottomMargin = 12f
    )

    /**
     * Margin sizes for wideview window size and portrait mode
     */
    data object WideViewPortrait: OverlayMargins(
        leftMargin = 38f, topMargin = 33f, bottomMargin = 12f
    )

    /**
     * Margin sizes for small window size (smaller than wideview) and portrait mode
     */
    data object SmallPortrait: OverlayMargins(
        leftMargin = 10f, topMargin = 14f, bottomMargin= 0f
    )

    /**
     * Margin sizes for small wideview window size
     */
    data object SmallWideView: OverlayMargins(
        leftMargin = 10f, topMargin = 14f, bottomMargin = 0f
    )
}
