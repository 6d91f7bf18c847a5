/*
 * Models the root of a timeline tree as a range with a fixed start and duration, a UTC anchor
 * time, a flag that marks a dynamic manifest, and a suspending `getData` that yields a
 * `VastResponse` when called. At construction it builds a `TimelineFactory.RootChildren` bound to
 * itself and hands it to the `createChildren` callback, which fills it; that container then
 * becomes `children`. Equality extends the superclass check with the anchor and the dynamic flag.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse

class TimelineGroup(
  private val startTimeMs: StreamTime,
  private val durationMs: Duration2,
  val anchorUtcTimeMs: StreamTime,
  private val isManifestTypeDynamic: Boolean = false,
  val getData: suspend () -> VastResponse,
  createChildren: (TimelineFactory.RootChildren) -> Unit,
) : TimelineRange() {

  override val start: StreamTime
    get() = startTimeMs

  override val duration: Duration2
    get() = durationMs

  override val children: List<TimelineNode>
  /**
   * Starts as null and stays so unless a caller assigns it, since the root is built without a
   * parent.
   */
  override var parent: TimelineNode? = null

  val isDynamic get() = isManifestTypeDynamic

  init {
    // The caller fills the root's children
    children = TimelineFactory.RootChildren(this).also {
      createChildren(it)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TimelineGroup) return false
    // Whatever `TimelineRange` compares is checked first; `getData` is never part of equality
    // here, so two groups with different suppliers can still be equal.
    if (!super.equals(other)) return false

    if (anchorUtcTimeMs != other.anchorUtcTimeMs) return false
    if (isManifestTypeDynamic != other.isManifestTypeDynamic) return false

    return true
  }

  override fun hashCode(): Int {
    var result = super.hashCode()
    result = 31 * result + anchorUtcTimeMs.hashCode()
    result = 31 * result + isManifestTypeDynamic.hashCode()
    return result
  }
}
