package com.veltavo.tve.deeplink

import android.net.Uri

/** Video-on-demand show links: "/show/<show>" (the view model opens the show page). */
class VodDeepLinkParser : DeepLinkHandler {
    companion object {
        const val SHOW = "show"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.create(SHOW, uri.path.orEmpty(), uri)
}
