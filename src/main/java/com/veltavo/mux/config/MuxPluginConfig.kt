package com.veltavo.mux.config

import com.veltavo.mux.model.CustomerPlayerData

/**
 * enableLog stays false unless a caller passes true.
 */
data class MuxPluginConfig(
    val muxAppConfig: MuxAppConfig,
    val customerPlayerData: CustomerPlayerData,
    val enableLog: Boolean = false,
)
