/*
 * Holds the Kantar plugin settings: site endpoint and stream type values, app and player names,
 * and an optional channel map.
 */
package com.veltavo.adtech.sdk.kantar

data class KantarPluginConfig(
  val site: Site,
  val appName: String,
  val playerName: String,
  val channelMap: ChannelMap?
) {
  data class Site(
    val eventEndpoint: String,
    val streamTypeVod: String,
    val streamTypeLive: String,
    val market: String
  )

  data class ChannelMap(
    val id: String,
    val defaultValue: String,
    val version: String,
    val channelMappings: List<ChannelMapping>
  ) {
    /**
     * All fields are mutable and nullable with null defaults, so a mapping can be created empty
     * and filled in afterwards.
     */
    data class ChannelMapping(
      var id: String? = null,
      var name: String? = null,
      var streamValue: String? = null
    )
  }
}
