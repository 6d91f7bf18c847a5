/*
 * Attribute set shared by the branelio error events: a name plus playhead and playback fields.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

public interface BraneLioErrorAttributes : NamedAttributes,
  PlayheadAttributes,
  PlaybackAttributes
