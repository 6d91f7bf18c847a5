/*
 * Pairs a stream position with its program date time as a value object, with equality and hashing
 * over both fields.
 */
package com.veltavo.adtech.sdk.compat.adapter

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils

class Playhead(val streamPosition: Instant2, val pdt: TimeUtils) {
    val startPosition: Instant2 get() = streamPosition

    /**
     * The pdt of the stream position.
     */
    val streamPositionPdt: TimeUtils get() = pdt

    /**
     * Two playheads are equal only when both position and pdt match. hashCode mixes the same two
     * fields with the multiplier 31, so equal objects hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Playhead) return false

        if (streamPosition != other.streamPosition) return false
        if (pdt != other.pdt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = streamPosition.hashCode()
        result = 31 * result + pdt.hashCode()
        return result
    }

    override fun toString(): String {
        return "Playhead(streamPosition=$streamPosition, pdt=$pdt)"
    }
}
