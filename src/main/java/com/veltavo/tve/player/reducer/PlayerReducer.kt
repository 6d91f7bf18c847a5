/*
 * Binds StateStore to AdState values that MediaAction dispatches drive.
 */
package com.veltavo.tve.player.reducer

import com.veltavo.tve.player.model.AdState
import com.veltavo.tve.presentation.state.StateStore

interface PlayerReducer : StateStore<AdState, MediaAction>
