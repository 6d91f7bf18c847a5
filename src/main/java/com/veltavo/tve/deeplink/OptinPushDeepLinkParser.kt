/*
 * Passes the URI path, or an empty string when absent, to DeepLinkRouteFactory under the
 * optin-push key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class OptinPushDeepLinkParser : DeepLinkHandler {
    companion object {
        const val OPTINPUSH = "optin-push"
    }
    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(OPTINPUSH,  uri.path.orEmpty(), uri)
}
