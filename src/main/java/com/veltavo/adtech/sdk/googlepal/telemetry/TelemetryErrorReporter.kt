/*
 * Forwards PAL nonce generation failures and job timeouts to the tracer's event sink as
 * PauseAdsError events.
 */
package com.veltavo.adtech.sdk.googlepal.telemetry

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import com.veltavo.adtech.googlepal.telemetry.NonceTelemetryListener
import com.veltavo.adtech.sdk.telemetry.Tracer
import kotlinx.coroutines.TimeoutCancellationException

class TelemetryErrorReporter(
  private val telemetry: Tracer,
) : NonceTelemetryListener {
  override fun reportNonce(nonceGenerationException: GooglePalNonceException) {
    // Both reports send the same event type, so the two causes can be told apart only by the
    // exception in the label.
    telemetry.eventSink.send(PauseAdsError("", "", nonceGenerationException))
  }

  override fun reportJob(timeoutException: TimeoutCancellationException) {
    telemetry.eventSink.send(PauseAdsError("", "", timeoutException))
  }
}
