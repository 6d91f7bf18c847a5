package com.veltavo.tve.deeplink

import android.net.Uri

object DeepLinkRouteFactory {
    /**
     * A route named [name] when the link's path is that name or starts with it as its first
     * segment ("/live", "/live/..."); any other path is not this parser's link.
     */
    fun create(name: String, path: String, uri: Uri): DeepLinkRoute? =
        linkPath(uri, path).let { if (it == "/$name" || it.startsWith("/$name/")) DeepLinkRoute(name, it, uri) else null }

    /** The app's own links (idsgo://show/...) carry their first segment as the host; web links as the path. */
    private fun linkPath(uri: Uri, path: String = uri.path.orEmpty()): String =
        if (uri.scheme == "http" || uri.scheme == "https" || uri.host.isNullOrEmpty()) path else "/" + uri.host + path

    /**
     * A content link "/[name]/<rest>": the id form takes a numeric rest ("/video/123"), the slug
     * form any other ("/video/show-name/episode-name"), which the view model looks up by its slugs.
     */
    fun createContent(name: String, uri: Uri, byId: Boolean): DeepLinkRoute? {
        val path = linkPath(uri)
        val rest = path.removePrefix("/$name/").trimEnd('/')
        if (rest == path || rest.isEmpty()) return null
        return if (rest.all { it.isDigit() } == byId) DeepLinkRoute(name, path, uri) else null
    }
}
