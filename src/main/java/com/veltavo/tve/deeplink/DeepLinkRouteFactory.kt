package com.veltavo.tve.deeplink

import android.net.Uri

object DeepLinkRouteFactory {
    /**
     * A route named [name] when the link's path is that name or starts with it as its first
     * segment ("/live", "/live/..."); any other path is not this parser's link.
     */
    fun create(name: String, path: String, uri: Uri): DeepLinkRoute? =
        if (path == "/$name" || path.startsWith("/$name/")) DeepLinkRoute(name, path, uri) else null

    /**
     * A content link "/[name]/<rest>": the id form takes a numeric rest ("/video/123"), the slug
     * form any other ("/video/show-name/episode-name"), which the view model looks up by its slugs.
     */
    fun createContent(name: String, uri: Uri, byId: Boolean): DeepLinkRoute? {
        val path = uri.path.orEmpty()
        val rest = path.removePrefix("/$name/").trimEnd('/')
        if (rest == path || rest.isEmpty()) return null
        return if (rest.all { it.isDigit() } == byId) DeepLinkRoute(name, path, uri) else null
    }
}
