package com.veltavo.adtech.common

import kotlin.jvm.JvmInline

/**
 * A PDT timestamp in milliseconds.
 */
@JvmInline
value class Pdt(val milliseconds: Long) : Comparable<Pdt> {
    override fun compareTo(other: Pdt): Int {
        return milliseconds.compareTo(other.milliseconds)
    }

    /**
     * Signed result: Pdt(1500) - Pdt(1000) is 500 ms, and negative when this is earlier.
     * streamPositionAt depends on that sign.
     */
    operator fun minus(that: Pdt): Duration2 = Duration2(milliseconds - that.milliseconds)

    /**
     * Given a PDT, compute the associated instant on the stream timeline.
     * The provided [anchor] allows correlation between the PDT domain and the stream
     * domain: the offset from the anchor's PDT is added to the anchor's stream position.
     */
    fun streamPositionAt(anchor: PdtAnchor): Instant2 = anchor.streamPosition + (this - anchor.pdt)

    /**
     * Adds raw milliseconds, so Pdt(1000) + Pdt(500) is Pdt(1500).
     */
    operator fun plus(that: Pdt): Pdt = Pdt(milliseconds + that.milliseconds)

    operator fun plus(that: Duration2): Pdt = Pdt(milliseconds + that.millis)
}

/**
 * The PDT at this stream position, counted from a known PDT/stream position pair.
 */
fun Instant2.toPdt(anchor: PdtAnchor): Pdt = anchor.pdt + durationSince(anchor.streamPosition)

/**
 * The stream position at this PDT (milliseconds), counted from a known PDT/stream position pair.
 */
fun Long.toInstant(anchor: PdtAnchor): Instant2 = Pdt(this).streamPositionAt(anchor)

/**
 * A distance behind the live edge (milliseconds) as the wall-clock time it stands for.
 */
fun Long.normalizeMillis(): Long = System.currentTimeMillis() - this
