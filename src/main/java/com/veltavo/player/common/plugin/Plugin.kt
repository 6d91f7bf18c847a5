package com.veltavo.player.common.plugin

/**
 * Object returned by PluginFactory#createPlugin.
 */
interface Plugin
