/*
 * Attributes for interaction events: playback fields combined with the empty attribute set.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.EmptyAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

public interface BraneLioInteractionAttributes: PlaybackAttributes,
  EmptyAttributes
