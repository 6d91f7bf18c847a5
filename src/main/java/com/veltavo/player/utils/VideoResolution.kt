/*
 * Width and height pairs for standard resolution tiers, from SD 720x576 up to QuadHD 2560x1440.
 */
package com.veltavo.player.utils

sealed class VideoResolution(
    val width: Int,
    val height: Int
) {
    data object SD : VideoResolution(720, 576)

    data object HD : VideoResolution(1280, 720)

    data object FullHD : VideoResolution(1920, 1080)

    data object QuadHD : VideoResolution(2560, 1440)
}
