/*
 * Binds StateStore to PlaybackState values that PlaybackAction dispatches drive.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.player.model.PlaybackState
import com.veltavo.tve.presentation.state.StateStore

interface PlaybackReducer : StateStore<PlaybackState, PlaybackAction>
