/*
 * Telemetry event reported when a manifest is unavailable, labeled with the branelio source and
 * the shared error attributes.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.telemetry.LabeledEvent
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

public data class BraneLioManifestUnavailableErrorEvent(
  override val message: String?,
  override val attributes: BraneLioErrorAttributes
) : TelemetryEvent,
    LabeledEvent {

  /**
   * Fixed event name, the same for every instance whatever the message.
   */
  private val errorName = "com.ralranex.adtech.branelio.ManifestUnavailableError"
  override val source = "branelio"

  override val name: String
    get() = errorName

  override val summary: String
    get() = source
}
