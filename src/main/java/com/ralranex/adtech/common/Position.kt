/*
 * Wraps a point on a millisecond timeline as an ordered, serializable value type; the arithmetic
 * keeps the types apart, so subtracting two positions gives a Duration, while shifting by a
 * Duration gives a Position.
 */
package com.ralranex.adtech.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.ralranex.adtech.common.Position")
public value class Position(@SerialName("milliseconds") private val millis: Long) : TimeSpan,
  Comparable<Position> {
  override fun getMillis(): Long = millis

  override fun compareTo(other: Position) =
    getMillis().compareTo(other.getMillis())

  /**
   * For example, Position(5000) minus Position(2000) gives Duration(3000); the reversed order
   * gives a negative span.
   */
  operator fun minus(other: Position): Duration = Duration(getMillis() - other.getMillis())
  operator fun minus(duration: Duration): Position = Position(
    getMillis() - duration.getMillis(),
  )

  operator fun plus(duration: Duration): Position = Position(
    getMillis() + duration.getMillis(),
  )

  override fun toString(): String = "${toSeconds()}s"

  /** The generated serializer under the name telemetry attributes give in `@Serializable(with = ...)`. */
  object Serializer : kotlinx.serialization.KSerializer<Position> by serializer()
}
