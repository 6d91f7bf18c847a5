/*
 * Holds the pause-ad bitmap and message as state flows and exposes a PauseAdUiAdapter through
 * which ad logic drives the UI. The nested adapter writes into the view model's private
 * MutableStateFlows and asks the player overlay callbacks to show or hide overlays, switching to
 * the main dispatcher for those calls. renderPauseAdImage and awaitAdReady target the pause-ad
 * overlay id, while clearPauseAd and hidePauseAd target player_controls. Collectors of the exposed
 * flows see only the latest value.
 */
package com.veltavo.adtech.sdk.pauseads.viewmodel

import android.graphics.Bitmap
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdUiAdapter
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

internal class PauseAdsViewModel(
    pauseAdOverlayId: String,
    playerOverlayCallbacks: PlayerCallbacks,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
) {

    private val bitmapState = MutableStateFlow<Bitmap?>(null)
    val bitmapFlow: StateFlow<Bitmap?> = bitmapState.asStateFlow()

    private val messageState = MutableStateFlow<String?>(null)
    val messageFlow: StateFlow<String?> = messageState.asStateFlow()

    /**
     * The adapter keeps a reference to this view model and touches its state only inside its
     * suspend methods.
     */
    val interactor: PauseAdUiAdapter = PauseAdInteractorImpl(
        mainDispatcher = mainDispatcher,
        viewModel = this,
        playerOverlayCallbacks = playerOverlayCallbacks,
        pauseAdOverlayId = pauseAdOverlayId,
    )

    /**
     * As a nested class it can write the outer class's private MutableStateFlows, while outside
     * code sees only the read-only StateFlow views.
     */
    private class PauseAdInteractorImpl(
        private val mainDispatcher: CoroutineDispatcher,
        private val viewModel: PauseAdsViewModel,
        private val playerOverlayCallbacks: PlayerCallbacks,
        private val pauseAdOverlayId: String,
    ) : PauseAdUiAdapter {

        override suspend fun renderPauseAdImage(bitmap: Bitmap?): Boolean {
            val response = withContext(mainDispatcher) {
                // The bitmap is published before the show request, inside the same dispatcher
                // block.
                viewModel.bitmapState.value = bitmap
                playerOverlayCallbacks.requestSkipStart(
                    pauseAdOverlayId,
                    true,
                )
            }
            // Only an ObjectReasonVisibility response counts as accepted. Any other
            // OverlayVisibilityState makes this method return false.
            val isAccepted = response is OverlayVisibilityState.ObjectReasonVisibility
            if (isAccepted) {
                Timber.d("Request to show PauseAds overlay was allowed.")
            } else {
                Timber.d("Request to show PauseAds overlay was not allowed")
            }

            return isAccepted
        }

        override suspend fun awaitAdReady(): Boolean {
            val response = withContext(mainDispatcher) {
                // Clears the bitmap first, then asks for the pause-ad overlay with false, the
                // opposite of renderPauseAdImage.
                viewModel.bitmapState.value = null
                playerOverlayCallbacks.requestSkipStart(
                    pauseAdOverlayId,
                    false,
                )
            }
            Timber.d(
                "Request to hide PauseAds was " +
                    response::class.simpleName,
            )
            // Returns true whatever the response, which is used only for logging its class name.
            return true
        }

        override suspend fun showPauseAd(message: String) {
            // This runs in the caller's context without switching dispatcher. MutableStateFlow
            // accepts value writes from any thread.
            viewModel.messageState.value = message
        }

        override suspend fun clearPauseAd() {
            withContext(mainDispatcher) {
                // Passes false for player_controls, the opposite flag from hidePauseAd.
                playerOverlayCallbacks.requestSkipStart(
                    "player_controls",
                    false,
                )
            }
        }

        override suspend fun hidePauseAd() {
            // Passes true for player_controls, reversing clearPauseAd.
            withContext(mainDispatcher) {
                playerOverlayCallbacks.requestSkipStart(
                    "player_controls",
                    true,
                )
            }
        }
    }
}
