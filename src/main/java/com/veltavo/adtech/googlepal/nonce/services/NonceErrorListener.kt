package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Interface for handling nonce generation errors and timeouts.
 */
interface NonceErrorListener {

    /**
     * Called when nonce generation encounters an exception.
     *
     * @param nonceGenerationException The exception that occurred during nonce generation.
     */
    fun onNonceError(nonceGenerationException: GooglePalNonceException)

    /**
     * Called when nonce generation times out.
     *
     * @param timeoutException The timeout exception.
     */
    fun onTimeout(timeoutException: TimeoutCancellationException)
}
