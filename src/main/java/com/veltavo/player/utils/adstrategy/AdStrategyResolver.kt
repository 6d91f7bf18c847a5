/*
 * Picks one ad strategy by fixed precedence: "ad_free" over "ad_light", and "ad_full" when neither
 * appears.
 */
package com.veltavo.player.utils.adstrategy

internal object AdStrategyResolver {
    fun selectAdStrategy(adStrategies: Array<String>): String {
        return when {
            (adStrategies.contains("ad_free")) -> "ad_free"
            (adStrategies.contains("ad_light")) -> "ad_light"
            else -> "ad_full"
        }
    }
}
