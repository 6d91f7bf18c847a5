package com.ralranex.beam.player.timelinemanager.core.timelinemanager.models

enum class StreamManifestType {
    STATIC,
    DYNAMIC,
}

/**
 * A dynamic (live) manifest changes while it plays; a static one (VOD) does not.
 */
val StreamManifestType.isDynamic: Boolean
    get() = this == StreamManifestType.DYNAMIC
