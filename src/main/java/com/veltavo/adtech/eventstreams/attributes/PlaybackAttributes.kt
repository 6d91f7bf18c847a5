package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.eventstreams.models.StreamProvider

/**
 * Playback attributes combine [StreamDetailAttributes] and [PlayheadAttributes].
 */
public interface PlaybackAttributes : StreamDetailAttributes, PlayheadAttributes {
    /**
     * Method by which playback for this stream was started.
     *
     * - User-initiated playback
     * - Auto-playback
     * - End card
     * - Continuous
     * */
    override val playbackStartType: StreamProvider
}
