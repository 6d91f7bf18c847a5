/*
 * Wraps a signed span of milliseconds as an ordered, serializable value type; comparison uses the
 * raw millis, and the text form shows seconds.
 */
package com.ralranex.adtech.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@JvmInline
@Serializable
@SerialName("com.ralranex.adtech.common.Duration")
value class Duration(@SerialName("milliseconds") private val millis: Long) : TimeSpan, Comparable<Duration> {
  override fun getMillis(): Long = millis

  val absoluteValue: Duration
    get() = Duration(Math.abs(millis))

  override fun compareTo(other: Duration) = getMillis().compareTo(other.getMillis())

  /**
   * Prints seconds from toSeconds, so 1500 ms shows as "1.5s".
   */
  override fun toString(): String = "${toSeconds()}s"

  /** The generated serializer under the name telemetry attributes give in `@Serializable(with = ...)`. */
  object Serializer : kotlinx.serialization.KSerializer<Duration> by serializer()
}
