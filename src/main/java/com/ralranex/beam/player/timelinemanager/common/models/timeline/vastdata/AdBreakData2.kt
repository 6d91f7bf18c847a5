/*
 * Describes an ad break by id, type, position string and a nested set of beacon strings for the
 * impression and complete events. Both classes compare by value: `AdBreakData2.equals` delegates
 * the beacon check to `BeaconEvents.equals`, which compares each list element by element. The hash
 * codes fold the same fields in the same order, which keeps them consistent with equality.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

import com.ralranex.beam.player.timelinemanager.common.models.timeline.AdBreakType

class AdBreakData2(
  val id: String,
  val type: AdBreakType,
  val position: String,
  val beacons: BeaconEvents,
) {

  /**
   * List equality is order-sensitive, so impressions `[a, b]` and `[b, a]` make two `BeaconEvents`
   * unequal even though they hold the same strings.
   */
  class BeaconEvents(
    val impression: List<String>,
    val complete: List<String>,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BeaconEvents) return false

      if (impression != other.impression) return false
      if (complete != other.complete) return false

      return true
    }

    override fun hashCode(): Int {
      var result = impression.hashCode()
      result = 31 * result + complete.hashCode()
      return result
    }

    override fun toString(): String {
      return "BeaconEvents(impression=$impression, complete=$complete)"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdBreakData2) return false

    if (id != other.id) return false
    if (type != other.type) return false
    if (position != other.position) return false
    if (beacons != other.beacons) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + position.hashCode()
    result = 31 * result + beacons.hashCode()
    return result
  }

  override fun toString(): String {
    // The printed name drops the `2` from the class name.
    return "AdBreakData(id=$id, type=$type, position=$position, beacons=$beacons)"
  }

}
