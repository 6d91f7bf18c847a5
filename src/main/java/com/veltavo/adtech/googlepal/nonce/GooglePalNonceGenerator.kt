package com.veltavo.adtech.googlepal.nonce

import io.reactivex.Maybe
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.rxMaybe
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

interface GooglePalNonceGenerator {
    /**
     * Generates a new [GooglePalNonce].
     *
     * @param coroutineContext [CoroutineContext] to apply with the returned Maybe.
     *
     * @return the nonce, empty if no nonce could be generated, or an error if generation fails
     */
    fun generateGooglePalNonceRxMaybe(coroutineContext: CoroutineContext = EmptyCoroutineContext): Maybe<GooglePalNonce> =
        rxMaybe(coroutineContext) {
            // A null result completes the Maybe empty; a thrown exception becomes an error.
            generateNonce()
        }

    /**
     * Generates a new [GooglePalNonce].
     *
     * @return the nonce, or null if no nonce could be generated.
     */
    suspend fun generateNonce(): GooglePalNonce?

    /**
     * Provides access to the [NonceManager], which wraps the nonce string.
     */
    val nonceManagerState: StateFlow<NonceManager?>

    /**
     * Snapshot of the state flow's current value; later changes are not followed.
     */
    val currentNonceManager: NonceManager?
        get() = nonceManagerState.value
}
