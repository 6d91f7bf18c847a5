package com.veltavo.player.common.models

import java.io.Serializable

/**
 * Content used to play a MediaItem
 */
public data class MediaItem constructor(
    /**
     * The content's metadata such as the title, description, tags, etc. Any
     * information that describes the content beyond its actual media.
     */
    val metadata: ContentMetadata,

    /**
     * The media used by the player in order to play.
     */
    val playable: Playable? = null,

    /**
     * additional data used by other services and modules
     */
    private val pluginData: Map<String, Any?> = emptyMap(),
    /**
     * Optional start position for playback.
     */
    private val startPosition: StartPosition = StartPosition.Position(0L)
) : Serializable

/**
 * Gets the streamInfo with the given streamType for this MediaItem.
 */
public fun MediaItem.getStreamInfo(streamInfoType: StreamInfo.Type): StreamInfo? {
    // Returns null when there is no playable or it has no stream of that type.
    return playable?.getStreamInfo(streamInfoType)
}

/**
 * Returns true if DVR playback is enabled for the given MediaItem.
 */
public fun MediaItem.isDVREnabled(): Boolean = playable.isDVREnabled()
