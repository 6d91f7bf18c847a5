/*
 * Passes the URI path, or an empty string when absent, to DeepLinkRouteFactory under the link key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LinkDeepLinkParser : DeepLinkHandler {

    companion object {
        const val LINK = "link"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(LINK, uri.path.orEmpty(), uri)
}
