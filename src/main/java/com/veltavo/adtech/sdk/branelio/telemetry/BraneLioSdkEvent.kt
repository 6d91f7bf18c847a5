/*
 * Telemetry event for an SDK interaction. Unlike the error events, it is not a LabeledEvent and
 * carries interaction attributes instead.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

public data class BraneLioSdkEvent(
  override val message: String?,
  override val attributes: BraneLioInteractionAttributes
) : TelemetryEvent {

  private val errorName = "com.ralranex.adtech.branelio.SdkInteraction"
  override val source = "branelio"

  override val name: String
    get() = errorName

  override val summary: String
    get() = source
}
