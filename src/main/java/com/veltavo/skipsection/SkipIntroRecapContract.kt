/*
 * Pairs the presenter operations for the skip intro/recap overlay with the view interface the
 * presenter drives. attachPlayer needs a player that is at once an overlay, a playlist controller
 * and an event source.
 */
package com.veltavo.skipsection

import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.core.PlayerOverlay

interface SkipIntroRecapContract {

    enum class SkipType { SKIP_INTRO, SKIP_RECAP }

    fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents
    fun observeOverlayReset()
    fun onSkipClicked(skipType: SkipType)
    fun detach()
    interface SkipSectionView {
        fun showIntroButton()
        fun showRecapButton()
        fun getSkipIntroRecapTimeOutInSeconds(): Int
        fun requestButtonFocus()
    }
}
