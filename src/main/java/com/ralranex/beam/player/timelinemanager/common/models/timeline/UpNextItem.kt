/*
 * Holds one upcoming item as a start time, a duration, a label and a secondary type. Equality,
 * hashing and `toString` all cover every one of the four fields, so two items are equal only when
 * each field matches.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

class UpNextItem(
  val startTimeMs: StreamTime,
  val durationMs: Duration2,
  val label: String,
  val secondaryType: String,
) {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpNextItem) return false

    if (startTimeMs != other.startTimeMs) return false
    if (durationMs != other.durationMs) return false
    if (label != other.label) return false
    if (secondaryType != other.secondaryType) return false

    return true
  }

  override fun hashCode(): Int {
    // Folds the fields in declaration order with a multiplier of 31, so the same values listed in
    // another order give a different hash.
    var result = startTimeMs.hashCode()
    result = 31 * result + durationMs.hashCode()
    result = 31 * result + label.hashCode()
    result = 31 * result + secondaryType.hashCode()
    return result
  }

  override fun toString(): String {
    // The printed name is `UpNext`, not the class name.
    return "UpNext(startTimeMs=$startTimeMs, durationMs=$durationMs, label=$label, secondaryType=$secondaryType)"
  }
}
