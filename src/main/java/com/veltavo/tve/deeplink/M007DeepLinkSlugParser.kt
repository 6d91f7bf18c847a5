package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the M007 form that name a show by its slug: "/shows/..." */
class M007DeepLinkSlugParser : DeepLinkHandler {
    companion object {
        const val PATH = "shows"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = false)
}
