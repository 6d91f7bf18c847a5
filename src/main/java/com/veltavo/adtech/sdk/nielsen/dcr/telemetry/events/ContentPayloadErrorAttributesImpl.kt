/*
 * Carries the attributes of an API error outside an ad, implementing ContentErrorAttributes by
 * delegating each attribute interface to one of four constructor parts. Unlike the ad version it
 * has no ad telemetry, and equals, hashCode and toString cover only those four parts.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ContentApiErrorEvent.ContentErrorAttributes
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes

class ContentPayloadErrorAttributesImpl(
    private val playbackAttributes: PlaybackAttributes,
    private val playheadAttributes: PlayheadAttributes,
    private val errorAttributes: NamedAttributes,
    private val httpResultAttributes: ResponseAttributes,
) : ContentErrorAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    NamedAttributes by errorAttributes,
    ResponseAttributes by httpResultAttributes {
    /**
     * Equal only to another ContentPayloadErrorAttributesImpl whose four parts all compare equal;
     * the identity check short-circuits first.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentPayloadErrorAttributesImpl) return false

        if (playbackAttributes != other.playbackAttributes) return false
        if (playheadAttributes != other.playheadAttributes) return false
        if (errorAttributes != other.errorAttributes) return false
        if (httpResultAttributes != other.httpResultAttributes) return false

        return true
    }

    /**
     * Combines the four part hashes in constructor order with the multiplier 31, so equal objects
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = playbackAttributes.hashCode()
        result = 31 * result + playheadAttributes.hashCode()
        result = 31 * result + errorAttributes.hashCode()
        result = 31 * result + httpResultAttributes.hashCode()
        return result
    }

    /**
     * Prints under a name that differs from the class name.
     */
    override fun toString(): String {
        return "NielsenDcrContentPayloadErrorEventAttributesImpl(" +
            "playbackAttributes=$playbackAttributes, " +
            "playheadAttributes=$playheadAttributes, " +
            "errorAttributes=$errorAttributes, " +
            "httpResultAttributes=$httpResultAttributes)"
    }
}
