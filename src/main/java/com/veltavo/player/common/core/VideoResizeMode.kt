package com.veltavo.player.common.core

/**
 * How the video fills the player view (media3 AspectRatioFrameLayout resize modes).
 */
enum class VideoResizeMode {
    /** Letter/pillar-boxed to keep the aspect ratio. */
    FIT,
    /** Cropped to fill the view, keeping the aspect ratio. */
    ZOOM,
    /** Stretched to the view. */
    FILL
}
