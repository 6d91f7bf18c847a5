/*
 * Holds the route parsed from the latest intent until clearLink resets it; getState reports ROUTE
 * while one is held, NO_ROUTE when none is held and isComplete is false, otherwise UNDEFINED.
 */
package com.veltavo.tve.deeplink

import android.content.Intent

class DeeplinkRouter(
    private val deepLinkParsers: List<DeepLinkHandler>
) : DeepLinkHandler2 {
    override fun getState(isComplete: Boolean): DeepLinkRouteType = when {
        currentLink == null && !isComplete -> DeepLinkRouteType.NO_ROUTE
        currentLink != null -> DeepLinkRouteType.ROUTE
        else -> DeepLinkRouteType.UNDEFINED
    }

    var currentLink: DeepLinkRoute? = null
        private set

    val getCurrentLink: DeepLinkRoute? get() = currentLink

    /**
     * Every parser runs on the data URI and the first non-null route in list order wins; a null
     * intent or missing data gives null.
     */
    fun parseIntent(intent: Intent?): DeepLinkRoute? =
        intent?.data?.let { uri -> deepLinkParsers.mapNotNull { it.parse(uri) }.firstOrNull() }

    override fun handleIntent(intent: Intent?) {
        currentLink = parseIntent(intent)
    }

    override fun clearLink() {
        currentLink = null
    }

}
