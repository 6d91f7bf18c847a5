/*
 * Accumulates playback parameters in an AppMetadata. Each merge builds a new instance, and
 * incoming keys override existing ones with the same name.
 */
package com.veltavo.luna.features.plugins

import com.veltavo.videoplayer.common.plugin.AppMetadata
import com.veltavo.videoplayer.common.plugin.PluginRegistry

class PlaybackParamsPlugin: PluginRegistry() {
    private var pluginParams = AppMetadata()

    fun getPluginParams(): AppMetadata = pluginParams

    fun mergeParams(params: Map<String, Any>) {
        pluginParams = AppMetadata(pluginParams.params + params)
    }
}
