package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V102 form that name a episode by its slug: "/episode/..." */
class V102DeepLinkSlugParser : DeepLinkHandler {
    companion object {
        const val PATH = "episode"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = false)
}
