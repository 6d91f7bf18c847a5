/*
 * Supplies two string lists on request, one for impressions and one for tracking URLs.
 */
package com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata

interface ImpressionProvider {
  fun getImpressions(): List<String>
  fun getTrackingUrls(): List<String>
}
