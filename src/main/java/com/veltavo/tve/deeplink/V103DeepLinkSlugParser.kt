package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V103 form that name a episode by its slug: "/episodes/..." */
class V103DeepLinkSlugParser : DeepLinkHandler {
    companion object {
        const val PATH = "episodes"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = false)
}
