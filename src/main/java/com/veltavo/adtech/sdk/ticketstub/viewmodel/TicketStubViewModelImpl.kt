/*
 * Asks the player's callbacks for permission to show a ticket stub overlay, and publishes an
 * approved image and URL as state. The PlayerOverlay callback calls requestSkipStart with this
 * overlay id and treatAsPlayback = true. Only an ObjectReasonVisibility answer stores the pair,
 * which observers read through ticketStubStateFlow. hide() sends the same id with treatAsPlayback
 * = false.
 */
package com.veltavo.adtech.sdk.ticketstub.viewmodel

import android.graphics.Bitmap
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.ticketstub.domain.interactor.PlayerOverlay
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

internal class TicketStubViewModelImpl(
    internal val ticketStubAdOverlayId: String,
    internal val playerOverlayCallbacks: PlayerCallbacks,
    internal val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault(),
) : TicketStubViewModel {
    /**
     * null means no approved stub. StateFlow skips equal values, and Pair equality uses
     * Bitmap.equals, so showing the same bitmap with an equal URL twice in a row emits once.
     */
    private val ticketStubFlow = MutableStateFlow<Pair<Bitmap, String?>?>(null)
    val ticketStubStateFlow: StateFlow<Pair<Bitmap, String?>?> = ticketStubFlow.asStateFlow()
    val ticketStubCallback: PlayerOverlay = object : PlayerOverlay {
        override val isShowing: Boolean get() {
            ticketStubFlow.value = null
            return true
        }

        // Any answer other than ObjectReasonVisibility returns false and leaves the flow as it
        // was, so an earlier approved pair stays published.
        override fun showOverlay(ticketStubAdImage: Bitmap, clickThroughUrl: String?): Boolean {
            val adsAllowed = playerOverlayCallbacks.requestSkipStart(
                overlayId = ticketStubAdOverlayId,
                treatAsPlayback = true
            )
            return if (adsAllowed is OverlayVisibilityState.ObjectReasonVisibility) {
                ticketStubFlow.value = Pair(ticketStubAdImage, clickThroughUrl)
                Timber.d("Request to show TicketStubAds overlay was allowed.")
                true
            } else {
                Timber.d("Request to show TicketStubAds overlay was not allowed")
                false
            }
        }
    }

    /**
     * Hands the overlay slot back by sending treatAsPlayback = false. The flow is not cleared here,
     * and the result is only logged by its class name.
     */
    override fun hide() {
        Timber
            .d("Request to hide ticket stub was ${
                playerOverlayCallbacks.requestSkipStart(
                    overlayId = ticketStubAdOverlayId,
                    treatAsPlayback = false
                )::class.simpleName
            }")
    }
}
