/*
 * Plugin factory typed by config and plugin, identified by its id string.
 */
package com.veltavo.videoplayer.common.plugin

interface PluginFactory<CONFIG, PLUGIN> {
    val id: String
}
