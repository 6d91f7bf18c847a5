/*
 * Exposes a readable and writable slot for the active EventPlugin.
 */
package com.veltavo.tve.eventtracker.plugin

interface EventPluginFactoryProvider {
    var eventPluginFactory: EventPlugin
}
