package com.veltavo.adtech.sdk.videoview.telemetry.events

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.StringAttributes

/**
 * Attributes shared by the video view telemetry events.
 */
public interface VideoViewAttributes : PlayheadAttributes, PlaybackAttributes, StringAttributes
