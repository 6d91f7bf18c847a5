package com.veltavo.adtech.googlepal.nonce

/**
 * Playback start and end should be paired per stream; ad clicks belong between them.
 */
interface NonceManager {

    /**
     * The nonce value.
     */
    val nonceValue: GooglePalNonce

    /**
     * Call this whenever playback has started.
     */
    fun sendPlaybackStart()

    /**
     * Call this when the user has clicked on an ad.
     */
    fun sendAdClick()

    /**
     * Call this when playback has ended, or changed to a different stream.
     */
    fun sendPlaybackEnd()
}
