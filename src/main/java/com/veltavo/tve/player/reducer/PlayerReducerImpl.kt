/*
 * Tracks ad playback as a flow of AdState. It starts at AdNone and is set on each dispatched
 * MediaAction through a when with one branch per action.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.player.model.AdState
import com.veltavo.tve.presentation.coroutines.providers.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class PlayerReducerImpl(private val dispatcherProvider: DispatcherProvider) : PlayerReducer {
    override val state: MutableStateFlow<AdState> = MutableStateFlow(AdState.AdNone)

    override suspend fun dispatch(action: MediaAction) {
        // Runs the update on the provider's default dispatcher. Unlike the playback reducer, every
        // action here writes a fixed state and none keeps the previous one.
        withContext(dispatcherProvider.getDefault()) {
            state.value = when (action) {
                is MediaAction.MediaPlayAction -> AdState.AdPlaying
                is MediaAction.MediaSetCompletedAction -> AdState.AdCompleted
                is MediaAction.MediaResetAction -> AdState.AdNone
            }
        }
    }
}
