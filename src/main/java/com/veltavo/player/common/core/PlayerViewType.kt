package com.veltavo.player.common.core

/**
 * The kind of view the video is rendered into.
 */
enum class PlayerViewType {
    SURFACE_VIEW,
    TEXTURE_VIEW
}
