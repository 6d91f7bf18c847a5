/*
 * Defines the exception the SSAI info parser throws, with a prefixed message.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser

import kotlinx.serialization.SerializationException

class SsaiParseException(
    override val message: String,
    override val cause: Throwable?,
) : SerializationException() {

    /**
     * Copies the wrapped exception's message text and uses that exception's cause, not the
     * exception itself, as this cause.
     */
    constructor(serializationException: SerializationException) : this(
        message = "Failed to to deserialize ssai info: ${serializationException.message}",
        cause = serializationException.cause,
    )
}
