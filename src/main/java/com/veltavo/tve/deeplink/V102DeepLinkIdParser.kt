package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V102 form that name a episode by its numeric id: "/episode/..." */
class V102DeepLinkIdParser : DeepLinkHandler {
    companion object {
        const val PATH = "episode"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = true)
}
