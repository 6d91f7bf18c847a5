/*
 * Passes the URI path, or an empty string when absent, to DeepLinkRouteFactory under the home key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class HomeDeepLinkParser : DeepLinkHandler {
    companion object {
        const val HOME = "home"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(HOME, uri.path.orEmpty(), uri)
}
