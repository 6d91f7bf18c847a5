/*
 * Hands each content-with-init-data event to the view's updatePlaybackState, which starts
 * playback, and then reports the view's collection item to the view model as loaded.
 */
package com.veltavo.tve.player.ui

import com.veltavo.tve.player.model.PlayerContentWithInitData

class PlayerEventCollector(private val view: PlayerContainerView) {
    suspend fun collectPlayerEvent(playerEvent: PlayerContentWithInitData) {
        view.apply {
            updatePlaybackState(playerEvent.playerContent, playerEvent.playerInitData)
            viewModel.onContentLoaded(collectionItem)
        }
    }
}
