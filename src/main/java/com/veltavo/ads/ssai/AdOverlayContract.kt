package com.veltavo.ads.ssai

import com.veltavo.videoplayer.common.core.PlayerEvents

/**
 * Contract defining the actions of the view and presenter of all the ad overlays.
 */
internal interface AdOverlayContract {
    interface AdOverlayView {
        /**
         * Gets text already built by DurationFormatter, not raw milliseconds.
         */
        fun setCountDownText(timeLeft: String)
        /**
         * Takes View.VISIBLE, View.INVISIBLE or View.GONE constants.
         */
        fun applyVisibility(visibility: Int)
        fun setLearnMoreTextVisibility(isVisible: Boolean)
        /** Opens the ad's click-through page. */
        fun openClickThrough(url: String)
    }

    fun setPlayer(player: PlayerEvents)
    fun onStop()
    fun dispose()
    fun showOverlay(overlayData: AdOverlayData?)

    fun observeLifecycle()
    fun emitHideEvent()
    fun onLearnMoreClicked()

    /**
     * GONE also disposes subscriptions, so a fresh showOverlay is needed afterwards.
     */
    fun onVisibilityChanged(visibility: Int)
}
