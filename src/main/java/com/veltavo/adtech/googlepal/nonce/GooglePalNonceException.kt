package com.veltavo.adtech.googlepal.nonce

/**
 * Exception thrown when the Google PAL SDK fails to generate a nonce
 *
 * @property cause the underlying exception that caused the failure
 */
class GooglePalNonceException(override val cause: Exception) : Exception() {
    /**
     * Computed on each read from the wrapped cause; a null cause message shows as "null".
     */
    override val message: String get() = "Error generating Google PAL nonce: ${cause.message}"
}
