package com.veltavo.tve.deeplink

import android.net.Uri

/**
 * A link one of the parsers recognised: the parser's name for it, the link's path, and the page
 * route (the path without its leading slash) that navigation opens.
 */
data class DeepLinkRoute(
    val name: String,
    val path: String,
    val uri: Uri
) {
    val route: String
        get() = path.removePrefix("/")

    /** A link with nothing after the host has no page to open. */
    val isNavigable: Boolean
        get() = route.isNotEmpty()
}
