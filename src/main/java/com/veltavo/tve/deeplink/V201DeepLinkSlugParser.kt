package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V201 form that name a playlist by its slug: "/playlist/..." */
class V201DeepLinkSlugParser : DeepLinkHandler {
    companion object {
        const val PATH = "playlist"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = false)
}
