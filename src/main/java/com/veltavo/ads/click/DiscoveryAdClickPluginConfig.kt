package com.veltavo.ads.click

import androidx.annotation.ColorInt

/**
 * The configuration class for the [AdClickPlugin].
 */
data class DiscoveryAdClickPluginConfig(
    /**
     * Toolbar color for the external web view
     * The default value is null
     */
    @ColorInt
    val externalPageToolbarColor: Int? = null,

    /**
     * Bottom navigation color for the external web view
     * The default value is null
     */
    @ColorInt
    val externalPageNavigationBarColor: Int? = null,

    /**
     * Show video title in the external web view
     * By default it's enabled [show = true]
     */
    val externalPageShowTitle: Boolean = true,

    /**
     * Show share menu button in the external web view
     * By default it's enabled [show = true]
     */
    val externalPageShowShareMenu: Boolean = true
)
