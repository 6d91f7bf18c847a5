/*
 * Holds companion data as an `apiFramework` string plus a list of creatives, each with a url and a
 * creative type. Equality and hashing are by value at both levels: the outer `equals` compares
 * `creatives` as a list, which calls `CompanionCreative.equals` on each pair in order. Two
 * instances with the same creatives in a different order are therefore unequal.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

class CompanionData2(
  val apiFramework: String,
  val creatives: List<CompanionCreative>,
) {
  class CompanionCreative(
    val url: String,
    val creativeType: String,
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CompanionCreative) return false

      if (url != other.url) return false
      if (creativeType != other.creativeType) return false

      return true
    }

    override fun hashCode(): Int {
      var result = url.hashCode()
      result = 31 * result + creativeType.hashCode()
      return result
    }

    /**
     * The nested `toString` is what appears inside the outer one, since list printing calls it for
     * each element.
     */
    override fun toString(): String {
      return "CompanionCreative(url=$url, creativeType=$creativeType)"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CompanionData2) return false

    if (apiFramework != other.apiFramework) return false
    if (creatives != other.creatives) return false

    return true
  }

  override fun hashCode(): Int {
    var result = apiFramework.hashCode()
    result = 31 * result + creatives.hashCode()
    return result
  }

  override fun toString(): String {
    // The printed name omits the `2` from the class name.
    return "CompanionData(apiFramework=$apiFramework, creatives=$creatives)"
  }
}
