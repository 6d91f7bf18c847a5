package com.veltavo.tve.deeplink

import android.net.Uri

/** Links of the V101 form that name a video by its numeric id: "/video/..." */
class V101DeepLinkIdParser : DeepLinkHandler {
    companion object {
        const val PATH = "video"
    }

    override fun parse(uri: Uri): DeepLinkRoute? = DeepLinkRouteFactory.createContent(PATH, uri, byId = true)
}
