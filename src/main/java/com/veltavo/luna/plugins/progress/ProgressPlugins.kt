/*
 * Declares a progress plugin factory whose id is the full name of the ProgressPlugins class, with
 * DefaultState as its single initial state.
 */
package com.veltavo.luna.plugins.progress

import com.veltavo.videoplayer.common.plugin.PluginFactory
import org.koin.ext.getFullName

object ProgressPlugins {
    object DefaultState

    class ProgressPlugin(private val progressReporterFactory: ProgressReporterFactory) :
        PluginFactory<DefaultState, ProgressPlugins> {

        private val pluginId: String = ProgressPlugins::class.getFullName()

        override val id: String get() = pluginId
        private var state: DefaultState = DefaultState
    }
}
