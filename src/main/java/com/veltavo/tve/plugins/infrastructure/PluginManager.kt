/*
 * Sets up each plugin in array order, registering its lifecycle callbacks with the Application
 * before calling its initialize.
 */
package com.veltavo.tve.plugins.infrastructure

import android.app.Application

class PluginManager(private val plugins: Array<InfrastructurePlugin>) {

    fun initializePlugins(application: Application) {
        plugins.forEach {
            // Registering first lets callbacks see activities that initialize itself may start.
            val callbacks = it.getLifecycleCallbacks()
            callbacks?.let { application.registerActivityLifecycleCallbacks(it) }

            it.initialize(application)
        }
    }
}
