/*
 * Represents a length of time as a TimeValue and adds arithmetic, scaling, clamping and ordering
 * on top of it. Every operation builds a new Duration2 from TimeValue results. Unit choice,
 * truncation, and millisecond-based comparison and equality therefore all come from TimeValue.
 */
package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit

class Duration2(val time: TimeValue) : Comparable<Duration2> {

    constructor(value: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) : this(TimeValue(value, unit))

    /**
     * Fractional seconds become whole milliseconds through TimeValue, so 0.0015 gives 1 ms.
     */
    constructor(seconds: Double) : this(TimeValue(seconds))

    val millis: Long
            get() = time.toMillis()

    val seconds: Double
            get() = time.toSeconds()

    override fun toString(): String {
        return "${time.toSeconds()}s"
    }

    infix operator fun plus(that: Duration2): Duration2 {
        return Duration2(this.time.plus(that.time))
    }

    infix operator fun minus(that: Duration2): Duration2 {
        return Duration2(this.time.minus(that.time))
    }

    infix operator fun times(d: Double): Duration2 {
        // The raw value is scaled in its own unit and then truncated toward zero, so 3 ms times
        // 0.5 gives 1 ms.
        return Duration2((d * this.time.value).toLong(), this.time.unit)
    }

    infix operator fun times(i: Int): Duration2 {
        return Duration2(i.toLong() * this.time.value, this.time.unit)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? Duration2)?.let { this.time.equals(it.time) } ?: false
    }

    override fun hashCode(): Int {
        return time.hashCode()
    }

    fun abs(): Duration2 {
        return Duration2(kotlin.math.abs(this.time.value), this.time.unit)
    }

    fun coerceAtLeast(minimumDuration: Duration2): Duration2 {
        // When both durations hold the same number of milliseconds, this instance is returned and
        // keeps its own unit.
        return if (this>=minimumDuration) {
            this
        } else {
            minimumDuration
        }
    }

    fun coerceAtMost(maximumDuration: Duration2): Duration2 {
        return if (this<=maximumDuration) {
            this
        } else {
            maximumDuration
        }
    }

    override operator fun compareTo(other: Duration2): Int {
        return this.time.compareTo(other.time)
    }
}
