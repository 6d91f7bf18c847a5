/*
 * Keeps the ad client given to setAdPlugin and answers isAdPlaying from it. Back handling is sent
 * to the controls dispatcher as a BackButtonClicked event.
 */
package com.veltavo.ads.client

import com.veltavo.playerview.controls.PlayerControlsDispatcher
import com.veltavo.videoplayer.common.plugin.ads.client.AdClient

class AdViewPresenterImpl(
    private val viewClient: AdViewListener,
    private val playerControlsDispatcher: PlayerControlsDispatcher
) :
    AdViewPresenter {

    /**
     * lateinit, so setAdPlugin must be called before isAdPlaying is read, or the access throws.
     */
    private lateinit var clientAdPluginPlayer: AdClient<*>

    override val isAdPlaying: Boolean get() = clientAdPluginPlayer.isAdPlaying()

    override fun setAdPlugin(clientAdPlugin: AdClient<*>) {
        this.clientAdPluginPlayer = clientAdPlugin
    }

    override fun hideControls() {
        playerControlsDispatcher.dispatch(PlayerControlsDispatcher.Event.BackButtonClicked)
    }
}
