/*
 * Stores an amount together with its TimeUnit and does arithmetic, conversion and comparison on
 * these pairs. Ordering, equality and hashing all work on whole milliseconds, so sub-millisecond
 * differences vanish: 1500 µs equals 1 ms.
 */
package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.MILLISECONDS

class TimeValue(val value: Long, val unit: TimeUnit): Comparable<TimeValue> {

    /**
     * Fractional seconds are truncated to whole milliseconds, so 1.2345 gives 1234 ms.
     */
    constructor(seconds: Double) : this((seconds * 1000).toLong(), MILLISECONDS)

    override infix operator fun compareTo(other: TimeValue): Int {
        return this.toMillis().compareTo(other.toMillis())
    }

    fun convertTo(otherUnit: TimeUnit): TimeValue {
        // Converting to a coarser unit truncates, so 1999 ms becomes 1 second.
        return TimeValue(otherUnit.convert(value, unit), otherUnit)
    }

    override fun equals(other: Any?): Boolean {
        return (other as? TimeValue)?.let { it.toMillis() == this.toMillis() } ?: false
    }

    // The result is expressed in the finer of the two units.
    infix operator fun minus(that: TimeValue): TimeValue {
        val unit = minOf(this.unit, that.unit)
        return TimeValue(unit.convert(this.value, this.unit) - unit.convert(that.value, that.unit), unit)
    }

    override fun hashCode(): Int {
        return toMillis().hashCode()
    }

    infix operator fun plus(that: TimeValue): TimeValue {
        // Both operands are moved into the finer unit before adding, so 1 s plus 250 ms gives 1250
        // ms.
        val unit = minOf(this.unit, that.unit)
        return TimeValue(unit.convert(this.value, this.unit) + unit.convert(that.value, that.unit), unit)
    }

    fun toMillis(): Long {
        return MILLISECONDS.convert(value, unit)
    }

    fun toSeconds(): Double {
        return MILLISECONDS.convert(value, unit) / 1000.0
    }

    override fun toString(): String {
        return "Time(value=$value, unit=$unit)"
    }
}
