/*
 * Creates routes under the live key only; LIVE_NOW and CHANNEL serve as path keywords that
 * DeeplinkViewModel compares against.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LiveDeepLinkParser : DeepLinkHandler {

    companion object {
        const val LIVE = "live"
        const val LIVE_NOW = "live-now"
        const val CHANNEL = "channel"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(LIVE, uri.path.orEmpty(), uri)

}
