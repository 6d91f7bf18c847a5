/*
 * Holds a fixed reducer state: it starts as Loaded, exposes it read-only and ignores dispatched
 * actions, so observers only ever see Loaded.
 */
package com.veltavo.tve.reducers

import com.veltavo.tve.presentation.state.StateStore
import com.veltavo.tve.presentation.state.ViewAction
import com.veltavo.tve.reducers.states.ReducerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.CoroutineContext

class ReducerStateHolder(
    override val coroutineContext: CoroutineContext
) : StateStore<ReducerState, ViewAction>, CoroutineScope {

    /**
     * Starts at Loaded rather than Initial, and nothing here ever writes to it.
     */
    private val mutableState = MutableStateFlow<ReducerState>(ReducerState.Loaded)

    override val state: StateFlow<ReducerState> = mutableState.asStateFlow()

    /** No action changes the state (see above). */
    override suspend fun dispatch(action: ViewAction) = Unit
}
