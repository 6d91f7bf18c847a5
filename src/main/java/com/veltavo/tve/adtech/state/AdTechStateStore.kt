package com.veltavo.tve.adtech.state

import com.veltavo.adtech.sdk.defaultsdk.SessionState2
import kotlinx.coroutines.flow.StateFlow

/** Holds the [SessionState2] representing the state of the session */
interface AdTechStateStore {
    /**
     * Current merged session state, always holding a value.
     */
    val state: StateFlow<SessionState2>

    /**
     * Folds one partial update into the held state.
     */
    suspend fun emit(state: AdTechState)
}
