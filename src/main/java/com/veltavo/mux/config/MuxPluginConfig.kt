/*
 * Bundles the app config, customer player data and a logging flag that defaults to off.
 */
package com.veltavo.mux.config

import com.veltavo.mux.model.MuxCustomerPlayerData

data class MuxPluginConfig(
    val muxAppConfig: MuxAppConfig,
    val customerPlayerData: MuxCustomerPlayerData,
    val enableLog: Boolean = false,
)
