/*
 * Wraps an exception as a telemetry event for the pause ads module, with a fixed name, a summary
 * equal to the module and attribute fields built around the error.
 */
package com.veltavo.adtech.sdk.googlepal.telemetry

import com.veltavo.adtech.sdk.telemetry.ExtendedEvent
import com.veltavo.adtech.sdk.telemetry.ExtendedEvent.ExtendedEventFields
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState

class PauseAdsError(
  val mPlaybackId: String,
  val mContentId: String,
  val exception: Exception,
) : ExtendedEvent {
  private val module = "pauseAds"

  override val name = "com.ralranex.adtech.pauseAds.PauseAds"

  /**
   * Defers to the default message supplied by ExtendedEvent.
   */
  override val message get() = super<ExtendedEvent>.message

  override val summary get() = module

  /**
   * Built once at construction; the stream source and player state are fixed constants whatever
   * the error, and only the label varies, holding the exception's full stack trace.
   */
  private val telemetryEvent: ExtendedEventFields = object : ExtendedEventFields {
    override val playbackId: String = this@PauseAdsError.mPlaybackId
    override val contentId: String = this@PauseAdsError.mContentId
    override val streamingManifestType = PlaybackAttributes.PlaybackSource.STATIC
    override val kind: PlayerState = PlayerState.BACKGROUND
    override val label: String = exception.stackTraceToString()
  }

  override val attributes: ExtendedEventFields get() = telemetryEvent
}
