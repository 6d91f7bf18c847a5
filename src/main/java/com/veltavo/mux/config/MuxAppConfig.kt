/*
 * Holds the app, device, player and ad details used to identify this app instance to Mux; siteName
 * is the only mutable field.
 */
package com.veltavo.mux.config

data class MuxAppConfig(
    val appName: String,
    val appVersion: String,
    val deviceId: String,
    val playerName: String,
    val playerVersion: String,
    val pageType: String,
    val playerInitTime: Long,
    val subPropertyId: String,
    val adConfigVariant: String,
    var siteName: String = "",
    val adStrategies: Array<String> = arrayOf(),
) {
    companion object {
        /**
         * True maps to "live" and false to "on-demand".
         */
        fun toStreamType(isLive: Boolean) = when (isLive) {
            true -> "live"
            false -> "on-demand"
        }
    }
}
