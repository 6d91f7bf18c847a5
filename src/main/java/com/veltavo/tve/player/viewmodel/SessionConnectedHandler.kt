/*
 * Reacts to a cast session connecting by marking the player idle and then releasing it; other
 * session states are ignored.
 */
package com.veltavo.tve.player.viewmodel

import androidx.lifecycle.viewModelScope
import com.veltavo.player.cast.SessionStateEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SessionConnectedHandler(
    private val viewModel: PlayerViewModel,
) {
    suspend fun handle(event: SessionStateEvent) {
        if (event is SessionStateEvent.Connected) {
            // Launching returns at once, so handle does not wait for the release, which runs on
            // the main thread after the idle flag is set.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.setIdleFlag()
                viewModel.releasePlayer()
            }
        }
    }
}
