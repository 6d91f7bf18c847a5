package com.ralranex.gmss

import kotlinx.serialization.SerializationException

internal class SsaiInfoDeserializationException(
    override val message: String,
    override val cause: Throwable?
) : SerializationException() {

    /**
     * The message carries the original exception's message, and the cause is that exception
     * itself.
     */
    constructor(serializationException: SerializationException) : this(
        message = "Failed to to deserialize ssai info: ${serializationException.message}",
        cause = serializationException
    )
}
