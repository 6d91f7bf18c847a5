/*
 * Passes the URI path, or an empty string when it has none, to DeepLinkRouteFactory under the
 * app-redirect key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class AppRedirectDeepLinkParser: DeepLinkHandler {

    companion object {
        const val APP_REDIRECT = "app-redirect"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(APP_REDIRECT, uri.path.orEmpty(), uri)
}
