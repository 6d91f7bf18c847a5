package com.veltavo.mux.config

/** The player-side Mux configuration is the app config the plugin is set up with. */
typealias MuxPlayerConfig = MuxAppConfig

/** The stream-type label Mux reports for live or on-demand content. */
fun MuxAppConfig.Companion.getEncodingPlatform(isLive: Boolean): String = toStreamType(isLive)
