package com.veltavo.videoplayer.common.plugin

/**
 * Lifecycle of the player's host, as handed to the player plugins.
 */
enum class PluginLifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
