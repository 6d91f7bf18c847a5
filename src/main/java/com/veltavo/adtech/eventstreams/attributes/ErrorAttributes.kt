package com.veltavo.adtech.eventstreams.attributes

/**
 * Error details; every field is non-null, so an implementation must supply some text for each.
 */
public interface ErrorAttributes {
    /** Error code */
    public val errorCode: String

    /** Error type */
    public val type: String

    /** Error message */
    public val message: String
}
