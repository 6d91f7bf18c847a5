/*
 * Telemetry event reported for an ad load time error from the branelio source. Its attributes
 * combine linear ad fields with the shared error fields.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

public data class BraneLioAdLoadTimeErrorEvent(
  override val message: String?,
  override val attributes: AdLoadTimeErrorAttributes
) : TelemetryEvent,
    LabeledEvent {

  private val errorName = "com.ralranex.adtech.branelio.AdLoadTimeError"
  override val source = "branelio"

  override val name: String
    get() = errorName

  /**
   * The summary repeats the source string rather than the message.
   */
  override val summary: String
    get() = source

  interface AdLoadTimeErrorAttributes : LinearAdAttributes, BraneLioErrorAttributes
}
