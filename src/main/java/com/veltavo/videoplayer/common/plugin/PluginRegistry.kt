/*
 * Keeps plugin factories by id in a mutable map. Registering a second factory with the same id
 * replaces the first.
 */
package com.veltavo.videoplayer.common.plugin

open class PluginRegistry {
    @JvmField
    var factories: HashMap<String, PluginFactory<*, *>> = hashMapOf()

    fun register(factory: PluginFactory<*, *>) {
        factories[factory.id] = factory
    }
}
