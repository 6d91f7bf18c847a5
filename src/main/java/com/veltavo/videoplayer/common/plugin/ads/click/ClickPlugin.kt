package com.veltavo.videoplayer.common.plugin.ads.click

import com.veltavo.videoplayer.common.plugin.PluginFactory

/**
 * Plugin factory base for plugins that handle clicks on ads.
 */
abstract class ClickPlugin<CONFIG, PLUGIN> : PluginFactory<CONFIG,PLUGIN>
