package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import com.veltavo.adtech.googlepal.nonce.services.NonceErrorListener
import com.veltavo.adtech.googlepal.telemetry.NonceTelemetryListener
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Adapter that forwards nonce generation errors to both the event stream and telemetry listener.
 *
 * @property eventStream Optional event stream handler that receives error events.
 * @property telemetryLogger Optional telemetry listener that receives nonce errors.
 */
internal class NonceErrorAdapter(
    private val eventStream: EventHandler?,
    private val telemetryLogger: NonceTelemetryListener?
) : NonceErrorListener {

    /**
     * Each sink is optional and skipped when null; the event stream gets a generic error event
     * while telemetry receives the original exception.
     */
    override fun onNonceError(nonceGenerationException: GooglePalNonceException) {
        eventStream?.onStreamStart(toErrorEvent(nonceGenerationException))
        telemetryLogger?.reportNonce(nonceGenerationException)
    }

    /**
     * Timeouts are sent to telemetry through reportJob rather than reportNonce, so they can be
     * told apart from loader failures.
     */
    override fun onTimeout(timeoutException: TimeoutCancellationException) {
        eventStream?.onStreamStart(toErrorEvent(timeoutException))
        telemetryLogger?.reportJob(timeoutException)
    }
}
