/*
 * Merges stream details and playhead position into one PlaybackAttributes value by delegation,
 * with the start type converted from the core enum.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes
import com.veltavo.adtech.eventstreams.attributes.PlayheadAttributes
import com.veltavo.adtech.eventstreams.attributes.StreamDetailAttributes

/**
 * The explicit playbackStartType override takes precedence over the one delegated to
 * streamAttributes.
 */
internal class PlaybackSnapshot(
    private val streamAttributes: StreamDetailAttributes,
    private val playheadAttributes: PlayheadAttributes,
    playbackStartType: ContentMetadata2
) : PlaybackAttributes,
    StreamDetailAttributes by streamAttributes,
    PlayheadAttributes by playheadAttributes {

    /**
     * Method by which playback for this stream was started.
     * */
    override val playbackStartType: StreamProvider =
        playbackStartType.toPlaybackStartType()

    /**
     * Builds both parts from one session and position: contentDuration becomes totalStreamWatched,
     * and context.streamInfo feeds both this start type and StreamSnapshot's own.
     */
    constructor(context: StreamSession, streamTime: PlaybackPosition) : this(
        streamAttributes = StreamSnapshot(context, streamTime.contentDuration),
        playheadAttributes = PlayheadSnapshot(streamTime),
        playbackStartType = context.streamInfo
    )
}
