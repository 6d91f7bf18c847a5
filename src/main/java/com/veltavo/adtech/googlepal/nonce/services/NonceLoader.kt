package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.googlepal.nonce.NonceManager

/**
 * Service that loads a [NonceManager] for a nonce request.
 */
interface NonceLoader {

    /**
     * Loads a nonce using the provided configuration.
     * @param requestConfig The nonce request configuration.
     * @return A [NonceManager] instance ready for playback.
     */
    suspend fun loadNonce(requestConfig: NonceRequestConfig): NonceManager
}
