package com.veltavo.luna.templateengine

/**
 * How a [PageLoadRequest] points at its page: the loaders pick the use case from it.
 */
enum class ContentLinkType {
    URL,
    SHOW,
    ALIAS,
    PLAYLIST_PLAYER
}
