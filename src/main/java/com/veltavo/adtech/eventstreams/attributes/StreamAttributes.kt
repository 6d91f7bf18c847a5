package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.eventstreams.models.StreamProvider
import com.veltavo.adtech.eventstreams.models.StreamType

/**
 * Core stream identity. All four members are non-null, so an implementation needs a start type,
 * playback id, video id and stream type before it can exist.
 */
public interface StreamAttributes {
    /**
     * Method by which playback for this stream was started.
     * */
    public val playbackStartType: StreamProvider

    /**
     * Identifier of the playback.
     */
    public val playbackId: String

    /** Video id for the video being played*/
    public val videoId: String

    /** Type of the playing stream. */
    public val streamType: StreamType
}
