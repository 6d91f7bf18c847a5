/*
 * Holds the server-side ad overlay settings: id, z-order, policy, which ad elements are enabled,
 * and colors and options for external pages. Every field has a default, so the no-argument
 * constructor gives the stock setup.
 */
package com.ralranex.adtech.ad.ui

import androidx.annotation.ColorInt

data class ServerSideAdOverlayConfig(
    val id: String = "server_side_ad_overlay",
    val zOrderIndex: UInt = 10u,
    val policy: ServerSideAdOverlayPolicy = ServerSideAdOverlayPolicy.default,
    val isLearnMoreEnabled: Boolean? = false,
    val isAdTimerEnabled: Boolean = true,
    @ColorInt
    val externalPageToolbarColor: Int = ExternalPageColors.TOOLBAR_COLOR,
    @ColorInt
    val externalPageNavigationBarColor: Int = ExternalPageColors.NAVIGATION_BAR_COLOR,
    val isAdBadgeEnabled: Boolean = true,
    val isAdCounterEnabled: Boolean = true,
    val externalPageShowTitle: Boolean = true,
    val externalPageShowShareMenu: Boolean = true,
    val isGoogleWTAEnabled: Boolean = false,
) {
    companion object {
        /**
         * getDefault returns this one shared instance on every call, and variants can be made with
         * copy.
         */
        private val DEFAULT = ServerSideAdOverlayConfig()

        fun getDefault() = DEFAULT
    }
}
