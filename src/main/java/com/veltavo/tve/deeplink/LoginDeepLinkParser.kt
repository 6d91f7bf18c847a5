/*
 * Passes the URI path, or an empty string when absent, to DeepLinkRouteFactory under the login
 * key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LoginDeepLinkParser : DeepLinkHandler {

    companion object {
        const val LOGIN = "login"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(LOGIN, uri.path.orEmpty(), uri)
}
