package com.veltavo.adtech.kantar.config

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.kantar.Market
import com.veltavo.adtech.kantar.domain.ChannelMap

/**
 * Represents the configuration required by the Kantar SDK to operate.
 */
interface KantarConfig {

    /**
     * The API key is sent with Kantar requests.
     */
    val apiKey: String

    /**
     * Information about the site
     */
    val site: Site

    /**
     * The user agent string is reported to Kantar.
     */
    val userAgent: String

    /**
     * Device type
     */
    val device: Platform

    /**
     * Channel map to map channel ids to Kantar stream values.
     */
    val channelMap: ChannelMap?

    val baseUrl: String

    /**
     * Site-specific information
     */
    data class Site(
        /**
         * Returns the market
         */
        val market: Market,
        /**
         * Event endpoint.
         */
        val eventEndpoint: String,
        /**
         * VOD Stream type.
         */
        val streamTypeVod: String,
        /**
         * Live Stream type.
         */
        val streamTypeLive: String
    )
}
