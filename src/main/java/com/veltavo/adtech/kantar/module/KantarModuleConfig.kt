/*
 * Extends KantarConfig with a market accessor that defaults to the site's market.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.kantar.Market
import com.veltavo.adtech.kantar.config.KantarConfig

interface KantarModuleConfig: KantarConfig {
    val kantarConfig: Market
        get() = site.market
}
