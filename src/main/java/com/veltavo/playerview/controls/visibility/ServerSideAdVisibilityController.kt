/*
 * Hides the registered player views while the server-side ad overlay or its cast variant is
 * visible, and shows them again when an event reports either one hidden. On a visible event it
 * also makes the separately supplied overlay view invisible; that view is not restored here.
 */
package com.veltavo.playerview.controls.visibility

import android.view.View
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.videoplayer.VideoPlayer

class ServerSideAdVisibilityController(
    discoveryPlayer: VideoPlayer,
    extraOverlayRegistry: ExtraOverlayState,
) : OverlayViewVisibilityController(discoveryPlayer, extraOverlayRegistry) {

    private var overlayView: View? = null
    override val overlayType: OverlayInfo.OverlayType = OverlayInfo.OverlayType.SERVER_SIDE_AD

    /**
     * Resolved lazily on first use; falls back to -1 when the registry has no cast overlay type.
     */
    val castOverlayTypeId: Int by lazy {
        extraOverlayRegistry.findOverlayId(OverlayInfo.OverlayType.SERVER_SIDE_AD_CAST) ?: -1
    }

    /**
     * Without a view set, hideOverlayView does nothing.
     */
    fun setOverlayView(view: View) {
        overlayView = view
    }

    /**
     * Replaces the base subscription rather than adding to it: earlier subscriptions are cleared
     * first, so calling this twice leaves one active stream.
     */
    override fun subscribeToOverlayEvents() {
        clearSubscriptions()
        disposables.addAll(
            discoveryPlayer.overlayStateStream
                .filter { isCastOverlayEvent(it) }
                .map { toOverlayPair(it) }
                .subscribe { pair -> onCastOverlayChanged(pair)}
        )
    }

    private fun onCastOverlayChanged(pair: Pair<Boolean, OverlayEvents.OverlayData>) {
        if (pair.first) {
            hideViews()
            hideOverlayView(pair.second)
        } else {
            showViews()
        }
    }

    private fun isCastOverlayEvent(event: OverlayEvents.OverlayStateEvent): Boolean {
        return event.overlayId == overlayTypeId || event.overlayId == castOverlayTypeId
    }

    private fun toOverlayPair(event: OverlayEvents.OverlayStateEvent): Pair<Boolean, OverlayEvents.OverlayData> {
        return Pair(event.isVisible, event.data ?: OverlayEvents.NoData)
    }

    fun hideOverlayView(data: OverlayEvents.OverlayData) {
        overlayView?.visibility = View.INVISIBLE
    }

}
