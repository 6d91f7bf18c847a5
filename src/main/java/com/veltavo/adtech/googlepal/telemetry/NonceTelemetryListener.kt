package com.veltavo.adtech.googlepal.telemetry

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Used to report to telemetry events about Generating Nonce request.
 */
interface NonceTelemetryListener {
    /**
     * Takes the timeout of a nonce request so it can be reported apart from loader failures.
     */
    fun reportJob(timeoutException: TimeoutCancellationException)
    fun reportNonce(nonceException: GooglePalNonceException)
}
