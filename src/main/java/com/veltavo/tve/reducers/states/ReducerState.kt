/*
 * Two singleton states, Initial and Loaded; sealing allows no other subclasses.
 */
package com.veltavo.tve.reducers.states

import com.veltavo.tve.data.model.State

sealed class ReducerState : State {
    object Initial : ReducerState()
    object Loaded : ReducerState()
}
