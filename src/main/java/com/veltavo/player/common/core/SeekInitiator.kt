package com.veltavo.player.common.core

/**
 * Who asked for a seek: the viewer, the app, the player itself or a plugin.
 */
enum class SeekInitiator {
    USER,
    APP,
    PLAYER,
    PLUGIN
}
