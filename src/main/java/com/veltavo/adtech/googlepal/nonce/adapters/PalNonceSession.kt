/*
 * Adapts the PAL SDK's nonce manager to the library's NonceManager interface, forwarding each
 * playback or click signal to it and then logging the current nonce.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.NonceManager
import timber.log.Timber

/**
 * Internal wrapper around PAL SDK's [com.veltavo.adtech.googlepal.nonce.NonceManager] that adapts it to [NonceManager].
 */
internal class PalNonceSession(
    private val nonceManager: com.google.ads.interactivemedia.pal.NonceManager
) : NonceManager {

    /**
     * Not cached: each read asks the SDK manager for its nonce and wraps it in a new
     * GooglePalNonce, so each log line below queries the SDK again.
     */
    override val nonceValue: GooglePalNonce
        get() = GooglePalNonce(nonceManager.nonce)

    override fun sendAdClick() {
        nonceManager.sendAdClick()
        Timber.d("Sent ad click for nonce $nonceValue")
    }

    override fun sendPlaybackEnd() {
        nonceManager.sendPlaybackEnd()
        Timber.d("Sent playback end for nonce $nonceValue")
    }

    override fun sendPlaybackStart() {
        nonceManager.sendPlaybackStart()
        Timber.d("Sent playback start for nonce $nonceValue")
    }
}
