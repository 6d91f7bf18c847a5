/*
 * Builds a KantarConfig for the Kantar module from a KantarPluginConfig, or logs an error and
 * returns null when the input is unusable. The market is resolved first, then appName and
 * eventEndpoint are checked, and only then is an anonymous KantarConfig built from the plugin
 * values, device platform and player version.
 */
package com.veltavo.adtech.sdk.kantar.compat

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.kantar.Market
import com.veltavo.adtech.kantar.config.KantarConfig
import com.veltavo.adtech.kantar.domain.ChannelMap
import com.veltavo.adtech.sdk.kantar.KantarPluginConfig
import timber.log.Timber

fun createConfig(config: KantarPluginConfig, deviceType: Platform, playerVersion: String): KantarConfig? {
    val market =
        try {
            // Only an IllegalArgumentException from this lookup is turned into a null result; any
            // other exception reaches the caller.
            Market.fromValue(config.site.market)
        } catch (e: IllegalArgumentException) {
            Timber.tag("AdTechSdk")
                .e("Could not initialize Kantar measurement: ${config.site.market} is not a valid market")
            return null
        }

    // Only empty strings are rejected, so a value made of spaces passes this check.
    if (config.appName.isEmpty() || config.site.eventEndpoint.isEmpty()) {
        Timber.tag("AdTechSdk")
            .e("Could not initialize Kantar measurement: appName: ${config.appName} or eventEndpoint: ${config.site.eventEndpoint} is empty")
        return null
    }

    return object : KantarConfig {
        override val userAgent: String = config.playerName
        override val baseUrl: String = config.appName
        override val apiKey: String = playerVersion
        override val site: KantarConfig.Site =
            KantarConfig.Site(
                market = market,
                eventEndpoint = config.site.eventEndpoint,
                streamTypeVod = config.site.streamTypeVod,
                streamTypeLive = config.site.streamTypeLive,
            )
        override val device: Platform = deviceType

        // Channel mappings are not forwarded to the Kantar module
        override val channelMap: ChannelMap? = null
    }
}
