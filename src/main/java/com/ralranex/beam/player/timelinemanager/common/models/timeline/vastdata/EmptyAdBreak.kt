/*
 * Pairs a stream time with the ad break data found there. Equality and hashing use both fields, so
 * the same `AdBreakData2` at two different times gives two distinct values.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

class EmptyAdBreak(
  val timeMs: StreamTime,
  val adBreakData: AdBreakData2,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EmptyAdBreak) return false

    if (timeMs != other.timeMs) return false
    if (adBreakData != other.adBreakData) return false

    return true
  }

  override fun hashCode(): Int {
    var result = timeMs.hashCode()
    result = 31 * result + adBreakData.hashCode()
    return result
  }

  override fun toString(): String {
    return "EmptyAdBreak(timeMs=$timeMs, adBreakData=$adBreakData)"
  }
}
