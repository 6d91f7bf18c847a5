/*
 * Contract for a store that callers observe through a state flow and change by dispatching
 * actions, with dispatch able to suspend.
 */
package com.veltavo.tve.presentation.state

import com.veltavo.tve.data.model.State
import kotlinx.coroutines.flow.Flow

interface StateStore<S: State, A: ViewAction> {

    val state: Flow<S>

    suspend fun dispatch(action: A)
}
