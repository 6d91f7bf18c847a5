package com.veltavo.adtech.eventstreams.attributes

import com.veltavo.adtech.common.Duration2

/**
 * Stream attributes are metrics and identifiers for Stream identification.
 */
public interface StreamDetailAttributes : StreamAttributes {
    /**
     * Session id of the stream provider. Null unless an implementation provides one.
     *
     * @return The session ID.
     */
    public val streamProviderSessionId: String?
        get() = null

    /**
     * Session key of the stream.
     *
     * @return The session key.
     */
    public val sessionKey: String?

    /**
     * The total duration played for a stream.
     *
     * @return The total stream watched duration.
     */
    public val totalStreamWatched: Duration2
}
