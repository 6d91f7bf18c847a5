package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Instant2

/**
 * These attributes describe the playhead position
 */
public interface PlayheadAttributes {
    /**
     * Position within the content.
     */
    public val contentPosition: Instant2

    /** Position within the stream, this can include ads */
    public val streamPosition: Instant2

    /**
     * Gets the total elapsed time played within a stream.
     *
     * @return The total time played in the stream.
     */
    public val streamTimeMillis: Long
}
