package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V201 form that name a playlist by its numeric id: "/playlist/..." */
class V201DeepLinkIdParser : DeepLinkHandler {
    companion object {
        const val PATH = "playlist"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = true)
}
