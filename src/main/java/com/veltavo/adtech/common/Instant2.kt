/*
 * Represents a point in time as a TimeValue, with ordering, equality and arithmetic against
 * Duration2. Subtracting one instant from another gives a Duration2. Adding or subtracting a
 * Duration2 gives a new Instant2. Both kinds of arithmetic go through TimeValue, so the result
 * takes the finer unit of the two operands, and comparisons use whole milliseconds.
 */
package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit

class Instant2(val time: TimeValue) : Comparable<Instant2> {

    constructor(value: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) : this(TimeValue(value, unit))

    constructor(seconds: Double) : this(TimeValue(seconds))

    val millis
        get() = time.toMillis()

    val seconds
        get() = time.toSeconds()

    fun convert(otherUnit: TimeUnit): Instant2 {
        return Instant2(time.convertTo(otherUnit))
    }

    override infix operator fun compareTo(other: Instant2): Int {
        return this.time.compareTo(other.time)
    }

    /**
     * The result is positive when this instant is later than that one, so 5 s minus 2 s gives a 3
     * s duration.
     */
    infix fun durationSince(that: Instant2): Duration2 {
        return Duration2(this.time.minus(that.time))
    }

    override fun equals(other: Any?): Boolean {
        return (other as? Instant2)?.let { this.time.equals(it.time) } ?: false
    }

    infix operator fun minus(duration: Duration2): Instant2 {
        return Instant2(this.time.minus(duration.time))
    }

    infix operator fun minus(that: Instant2): Duration2 = durationSince(that)

    override fun hashCode(): Int {
        return time.hashCode()
    }

    infix operator fun plus(duration: Duration2): Instant2 {
        return Instant2(this.time.plus(duration.time))
    }

    override fun toString(): String {
        return "${time.toSeconds()}s"
    }
}
