package com.veltavo.adtech.sdk.googlepal.telemetry

import com.veltavo.adtech.sdk.telemetry.ExtendedEvent
import com.veltavo.adtech.sdk.telemetry.ExtendedEvent.ExtendedEventFields
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState

/**
 * Telemetry event recorded for pause-ads failures; the exception's full stack trace is carried as
 * the label.
 */
class PauseAdsError(
  val mPlaybackId: String,
  val mContentId: String,
  val exception: Exception,
) : ExtendedEvent {
  private val message = "pauseAds"

  override fun getName() = "com.ralranex.adtech.pauseAds.PauseAds"

  override fun getMessage() = super<ExtendedEvent>.getMessage()

  override fun getSummary() = message

  /**
   * Built once at construction, so the stack trace is captured when the event is created, not when
   * attributes are read.
   */
  private val telemetryEvent: ExtendedEventFields = object : ExtendedEventFields {
    override val playbackId: String = this@PauseAdsError.mPlaybackId
    override val contentId: String = this@PauseAdsError.mContentId
    override val eventType = PlaybackAttributes.PlaybackSource.STATIC
    override val kind: PlayerState = PlayerState.BACKGROUND
    override val label: String = exception.stackTraceToString()
  }

  override fun getAttributes(): ExtendedEventFields = telemetryEvent
}
