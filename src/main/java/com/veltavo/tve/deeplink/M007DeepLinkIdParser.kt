package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the M007 form that name a show by its numeric id: "/shows/..." */
class M007DeepLinkIdParser : DeepLinkHandler {
    companion object {
        const val PATH = "shows"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = true)
}
