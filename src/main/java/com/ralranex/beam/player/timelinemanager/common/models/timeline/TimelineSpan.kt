/*
 * Models a leaf range with a fixed start, duration, parent and children, all passed in. `isLoaded`
 * reports the mutable `finished` flag, which starts false until a caller sets it.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

class TimelineSpan(
  override val parent: TimelineNode?,
  override val children: List<TimelineNode>,
  private val startTimeMs: StreamTime,
  private val durationMs: Duration2,
) : LeafRange() {

  var finished: Boolean = false

  override val start: StreamTime
    get() = startTimeMs

  override val duration: Duration2
    get() = durationMs

  override val isLoaded: Boolean
    get() = finished

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TimelineSpan) return false
    // Equality adds only a type check to the superclass comparison, so `finished` never affects
    // `equals` or `hashCode`.
    return super.equals(other)
  }

  override fun hashCode(): Int {
    return super.hashCode()
  }
}
