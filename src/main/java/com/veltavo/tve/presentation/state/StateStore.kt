package com.veltavo.tve.presentation.state

import com.veltavo.tve.data.model.State
import kotlinx.coroutines.flow.Flow as f

/**
 * Holds a state of type S and changes it only through dispatched actions of type A.
 */
interface StateStore<S: State, A: ViewAction> {

    val state: f<S>

    suspend fun dispatch(action: A)
}
