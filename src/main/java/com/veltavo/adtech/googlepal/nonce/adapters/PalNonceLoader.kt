package com.veltavo.adtech.googlepal.nonce.adapters

import android.content.Context
import com.veltavo.adtech.googlepal.nonce.GooglePalConsentSettings
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import com.veltavo.adtech.googlepal.nonce.NonceManager
import com.veltavo.adtech.googlepal.nonce.services.NonceLoader
import com.veltavo.adtech.googlepal.nonce.services.NonceRequestConfig
import com.google.ads.interactivemedia.pal.NonceLoaderException
import kotlinx.coroutines.tasks.await

/**
 * Internal wrapper around the PAL SDK's [com.veltavo.adtech.googlepal.nonce.services.NonceLoader] with coroutine support.
 */
internal class PalNonceLoader(
    consentSettings: GooglePalConsentSettings,
    appContext: Context,
    private val nonceLoader: com.google.ads.interactivemedia.pal.NonceLoader =
        com.google.ads.interactivemedia.pal.NonceLoader(appContext, consentSettings.toPalSettings())
) : NonceLoader {

    /**
     * Loads a nonce using the provided configuration.
     *
     * @param requestConfig The nonce request configuration.
     * @return A [NonceManager] instance ready for playback.
     * @throws GooglePalNonceException If nonce loading fails.
     */
    override suspend fun loadNonce(requestConfig: NonceRequestConfig): NonceManager {
        // The request is built before the try block, so a failure while mapping it is not wrapped
        // as GooglePalNonceException.
        val request = requestConfig.toPalRequest()
        try {
            // Suspends until the loader's Task completes; a failed Task rethrows its exception
            // here and cancellation of the coroutine ends the wait.
            val nonceManager = nonceLoader.loadNonceManager(request).await()
            return PalNonceSession(nonceManager)
        } catch (e: NonceLoaderException) {
            throw GooglePalNonceException(e)
        }
    }
}
