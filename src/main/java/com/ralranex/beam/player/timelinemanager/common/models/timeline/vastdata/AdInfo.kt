/*
 * Read-only string properties that identify an ad, its creative, campaign and source.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

interface AdInfo {
  val adSystem: String
  val creativeName: String
  val creativeId: String
  val adId: String
  val campaignId: String
  val copyCode: String
  val adSource: String
}
