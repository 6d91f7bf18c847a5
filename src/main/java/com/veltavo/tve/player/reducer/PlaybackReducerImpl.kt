/*
 * Holds the current playback state in a flow and replaces it each time an action is dispatched.
 * Every action except NoneAction maps to one fixed state.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.player.model.PlaybackState
import com.veltavo.tve.presentation.coroutines.providers.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class PlaybackReducerImpl(private val dispatcherProvider: DispatcherProvider) : PlaybackReducer {
    /**
     * Starts at PlaybackNone, the same state a reset returns to. StateFlow emits nothing when the
     * assigned value equals the current one, so dispatching the same action twice notifies
     * collectors only once.
     */
    override val state: MutableStateFlow<PlaybackState> = MutableStateFlow(PlaybackState.PlaybackNone)

    override suspend fun dispatch(action: PlaybackAction) {
        // Moves the update onto the provider's default dispatcher and suspends the caller until
        // the new value is set.
        withContext(dispatcherProvider.getDefault()) {
            state.value = when (action) {
                is PlaybackAction.PlaybackPlayAction -> PlaybackState.Playing
                is PlaybackAction.PauseAction -> PlaybackState.Paused
                is PlaybackAction.SetBufferingAction -> PlaybackState.Buffering
                is PlaybackAction.RewindAction -> PlaybackState.Rewinding
                is PlaybackAction.FastForwardAction -> PlaybackState.FastForwarding
                is PlaybackAction.PlaybackResetAction -> PlaybackState.PlaybackNone
                // keeps the current state
                is PlaybackAction.NoneAction -> state.value
            }
        }
    }
}
