package com.veltavo.adtech.googlepal.nonce.services

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.services.DisplaySizeSource
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceException
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import com.veltavo.adtech.googlepal.nonce.NonceManager
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import timber.log.Timber
import java.util.UUID

/**
 * Manages generating a Google PAL Nonce.
 *
 * @property getNonceLoader Provides the [NonceLoader] used to load the nonce.
 * @property shouldTrackUser The [StateFlow] indicating whether the user consented to tracking.
 * @property ppidRepository The [NonceAdapter] storing the Google PAL PPID.
 * @property screenSizeProvider The [DisplaySizeSource] providing the screen size for the nonce request.
 * @property generateUuid Generates the PPID and the session ID.
 * @property telemetryLogger Logger for reporting nonce generation errors.
 *
 */
internal class GooglePalNonceProvider(
    private val getNonceLoader: suspend () -> NonceLoader,
    private val shouldTrackUser: StateFlow<Boolean?>,
    private val isTestMode: Boolean,
    private val isAdTrackingLimited: Boolean,
    private val ppidRepository: NonceAdapter,
    private val screenSizeProvider: DisplaySizeSource,
    private val generateUuid: () -> String = { UUID.randomUUID().toString() },
    private val telemetryLogger: NonceErrorListener
) : GooglePalNonceGenerator {
    private val _nonceManagerState = MutableStateFlow<NonceManager?>(null)
    override val nonceManagerState: StateFlow<NonceManager?> = _nonceManagerState.asStateFlow()

    override suspend fun generateNonce(): GooglePalNonce? {
        // Suspends until consent has a value, and only the first value counts; a later change in
        // consent does not affect this call.
        val userTrackingConsent = shouldTrackUser.filterNotNull().first()

        if (!userTrackingConsent) {
            Timber.d("User did not consent to tracking. Google PAL nonce will not be generated.")
            // Without consent, the previous manager is cleared and the stored PPID is removed, so
            // a later consent starts with a new PPID.
            _nonceManagerState.emit(null)
            ppidRepository.clear()
            return null
        }

        Timber.d("Google PAL tracking consented. Generating Nonce.")
        // The PPID persists across calls, while the session ID below is new for every request.
        val ppid = resolvePpid(generateUuid)
        val sessionId = generateUuid()
        val requestConfig = NonceRequestConfig(
            ppid = ppid,
            sessionId = sessionId,
            screenDimensions = screenSizeProvider.getSize() ?: PlayerDimensions(),
            isAndroidTv = isTestMode,
            isIconSupported = isAdTrackingLimited,
        )
        // Fetching the loader happens inside the try block, so its failures are reported and clear
        // the state in the same way as load failures.
        val nonceManager = try {
            val nonceLoader = getNonceLoader()
            nonceLoader.loadNonce(requestConfig)
        } catch (exception: Exception) {
            // Only these two exception types go to the listener; other exceptions still clear the
            // state and are rethrown without being reported.
            when (exception) {
                is GooglePalNonceException -> telemetryLogger.onNonceError(exception)
                is TimeoutCancellationException -> telemetryLogger.onTimeout(exception)
            }
            // Observers never keep a stale manager after a failure.
            _nonceManagerState.emit(null)
            throw exception
        }
        Timber.d("Created manager for nonce ${nonceManager.nonceValue}")
        _nonceManagerState.emit(nonceManager)
        return nonceManager.nonceValue
    }

    private fun resolvePpid(generateUuid: () -> String): String {
        // A missing or unreadable PPID is generated once and saved, so later calls reuse the same
        // value.
        return ppidRepository.getNonce()
            ?: generateUuid().also { ppidRepository.setNonce(it) }
    }
}
