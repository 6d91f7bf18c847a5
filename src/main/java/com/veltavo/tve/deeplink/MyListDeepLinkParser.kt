/*
 * Passes the URI path, or an empty string when absent, to DeepLinkRouteFactory under the my-list
 * key.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class MyListDeepLinkParser : DeepLinkHandler {

    companion object {
        const val MY_LIST = "my-list"
    }

    override fun parse(uri: Uri): DeepLinkRoute? =  DeepLinkRouteFactory.create(MY_LIST, uri.path.orEmpty(), uri)

}
