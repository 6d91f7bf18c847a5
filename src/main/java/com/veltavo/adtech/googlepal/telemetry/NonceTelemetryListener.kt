package com.veltavo.adtech.googlepal.telemetry

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import kotlinx.coroutines.Job as d3

/**
 * Used to report to telemetry events about Generating Nonce request.
 */
interface NonceTelemetryListener {
    /**
     * Takes the coroutine job of a nonce request so its lifecycle can be reported.
     */
    fun reportJob(job: d3)
    fun reportNonce(nonceException: GooglePalNonceException)
}
