package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V002 form that name a video by its slug: "/videos/..." */
class V002DeepLinkSlugParser : DeepLinkHandler {
    companion object {
        const val PATH = "videos"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = false)
}
