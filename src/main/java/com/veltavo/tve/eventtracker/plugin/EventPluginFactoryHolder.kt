/*
 * Holds the single EventPlugin that tracking code reads. A read before any plugin is set throws
 * UninitializedPropertyAccessException, and each set replaces the earlier plugin.
 */
package com.veltavo.tve.eventtracker.plugin

class EventPluginFactoryHolder : EventPluginFactoryProvider {

    private var eventPluginFactoryOrNull: EventPlugin? = null
    override var eventPluginFactory: EventPlugin
        get() = eventPluginFactoryOrNull
            ?: throw UninitializedPropertyAccessException("!!!!! eventPluginFactory has not been initialized")
        set(value) {
            eventPluginFactoryOrNull = value
        }
}
