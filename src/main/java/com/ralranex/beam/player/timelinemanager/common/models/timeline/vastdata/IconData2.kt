/*
 * Holds icon data: program name, creative URL, provider name, optional positions and
 * click-through, and a list of fallback images. Each fallback image has a width, a height and
 * optional resource and alt text. Both classes compare and hash by value over all their fields.
 * Nullable fields are compared with `!=`, so two nulls count as equal. The outer class reaches the
 * images through ordered list equality.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

class IconData2(
  val programName: String,
  val creativeUrl: String,
  val providerName: String,
  val xPosition: String?,
  val yPosition: String?,
  val iconClickThrough: String?,
  val iconClickFallbackImages: List<IconFallbackImage>,
){
  class IconFallbackImage(
    val width: Double,
    val height: Double,
    val staticResource: String?,
    val altText: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is IconFallbackImage) return false

      // `compareTo` on `Double` treats NaN as equal to NaN and tells -0.0 apart from 0.0. This
      // matches how `Double.hashCode` behaves, so equal images always hash alike, which a plain
      // `==` on the primitive values would not give.
      if ((width).compareTo(other.width) != 0) return false
      if ((height).compareTo(other.height) != 0) return false
      if (staticResource != other.staticResource) return false
      if (altText != other.altText) return false

      return true
    }

    override fun hashCode(): Int {
      var result = width.hashCode()
      result = 31 * result + height.hashCode()
      // A null field contributes 0, so an image with a null `staticResource` hashes the same as if
      // that step were skipped. Two null fields still compare equal.
      result = 31 * result + (staticResource?.hashCode() ?: 0)
      result = 31 * result + (altText?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "IconFallbackImage(width=$width, height=$height, staticResource=$staticResource, altText=$altText)"
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is IconData2) return false

    if (programName != other.programName) return false
    if (creativeUrl != other.creativeUrl) return false
    if (providerName != other.providerName) return false
    if (xPosition != other.xPosition) return false
    if (yPosition != other.yPosition) return false
    if (iconClickThrough != other.iconClickThrough) return false
    // The images are compared pairwise in order, so the same images in another order make two
    // icons unequal.
    if (iconClickFallbackImages != other.iconClickFallbackImages) return false

    return true
  }

  override fun hashCode(): Int {
    var result = programName.hashCode()
    result = 31 * result + creativeUrl.hashCode()
    result = 31 * result + providerName.hashCode()
    // Each nullable position and the click-through add 0 when null, which keeps the hash defined
    // for icons that lack them.
    result = 31 * result + (xPosition?.hashCode() ?: 0)
    result = 31 * result + (yPosition?.hashCode() ?: 0)
    result = 31 * result + (iconClickThrough?.hashCode() ?: 0)
    result = 31 * result + iconClickFallbackImages.hashCode()
    return result
  }

  override fun toString(): String {
    return "IconData(programName=$programName, creativeUrl=$creativeUrl, providerName=$providerName, xPosition=$xPosition, yPosition=$yPosition, iconClickThrough=$iconClickThrough, iconClickFallbackImages=$iconClickFallbackImages)"
  }
}
