package com.veltavo.mux.config

import com.veltavo.mux.model.MuxCustomerPlayerData

/**
 * The plugin's configuration under the names the plugin and its tracker read: the app config
 * ([playerConfig]), the customer player data ([customerConfig]), the environment key ([envKey])
 * and the log flag ([showLogs]).
 */
typealias MuxConfig = MuxPluginConfig

val MuxPluginConfig.playerConfig: MuxAppConfig
    get() = muxAppConfig

val MuxPluginConfig.customerConfig: MuxCustomerPlayerData
    get() = customerPlayerData

val MuxPluginConfig.showLogs: Boolean
    get() = enableLog

val MuxPluginConfig.envKey: String?
    get() = customerPlayerData.environmentKey
