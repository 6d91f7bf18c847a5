/*
 * A single-method contract for installing an EventPlugin together with a flavor network name.
 */
package com.veltavo.tve.eventtracker.plugin

fun interface PluginInitializer {
    fun initializePlugin(plugin: EventPlugin, flavorNetwork: String)
}
