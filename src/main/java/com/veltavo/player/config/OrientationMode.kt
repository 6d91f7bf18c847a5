package com.veltavo.player.config

/**
 * Which screen orientations and layouts the player UI supports.
 */
enum class OrientationMode {
    ONLY_FULLSCREEN_LANDSCAPE,
    FULLSCREEN_LANDSCAPE_AND_LANDSCAPE_AND_PORTRAIT,
    EMBEDDED
}
