package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is set apart from the class name. Both fields default to null, so missing keys
 * decode as null.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxStaticResource")
data class StaticResource(
  val url: String? = null,
  val creativeType: String? = null,
) {
  // Reports the model under its AdSparx name rather than the Kotlin class name.
  override fun toString(): String {
    return "AdSparxStaticResource(" +
      "url=$url, " +
      "creativeType=$creativeType" +
      ")"
  }
}
