/*
 * Carries the attributes of an API error that happened during an ad. It implements
 * ApiErrorAttributes by delegating each attribute interface to one of five constructor parts. It
 * defines equality, hashing and text over those same parts.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events

import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ApiErrorEvent.ApiErrorAttributes
import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes

class AdPayloadErrorAttributesImpl(
    private val playbackAttributes: PlaybackAttributes,
    private val playheadAttributes: PlayheadAttributes,
    private val adAttributes: AdTelemetry,
    private val errorAttributes: NamedAttributes,
    private val httpResultAttributes: ResponseAttributes,
) : ApiErrorAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    AdTelemetry by adAttributes,
    NamedAttributes by errorAttributes,
    ResponseAttributes by httpResultAttributes {
    /**
     * Two instances are equal only when all five parts are equal in turn; a content error object
     * is never equal to this type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPayloadErrorAttributesImpl) return false

        if (playbackAttributes != other.playbackAttributes) return false
        if (playheadAttributes != other.playheadAttributes) return false
        if (adAttributes != other.adAttributes) return false
        if (errorAttributes != other.errorAttributes) return false
        if (httpResultAttributes != other.httpResultAttributes) return false

        return true
    }

    /**
     * Folds the five part hashes in constructor order with the multiplier 31, over the same fields
     * that equals compares, so equal objects hash alike.
     */
    override fun hashCode(): Int {
        var result = playbackAttributes.hashCode()
        result = 31 * result + playheadAttributes.hashCode()
        result = 31 * result + adAttributes.hashCode()
        result = 31 * result + errorAttributes.hashCode()
        result = 31 * result + httpResultAttributes.hashCode()
        return result
    }

    /**
     * The printed name differs from the class name, so log searches must use the string below.
     */
    override fun toString(): String {
        return "NielsenDcrAdPayloadErrorEventAttributesImpl(" +
            "playbackAttributes=$playbackAttributes, " +
            "playheadAttributes=$playheadAttributes, " +
            "adAttributes=$adAttributes, " +
            "errorAttributes=$errorAttributes, " +
            "httpResultAttributes=$httpResultAttributes)"
    }
}
