package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

/**
 * Source of impression and tracking URL lists for one ad.
 */
interface ImpressionProvider {
  val impressions: List<String>
  val trackingUrls: List<String>
}
