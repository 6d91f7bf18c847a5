package com.veltavo.luna.presentation.viewmodel

import java.io.Serializable

/**
 * ScreenState should uniquely identify different states of the UI
 */
sealed class ScreenState : Serializable {
    /**
     * Stateless objects, so each state has one shared instance and can be compared by identity.
     */
    object Loading : ScreenState()
    object Empty : ScreenState()

    companion object {
        /** The mode of a sign-in that asks for none in particular: [Loading], the sign-in. */
        val Default: ScreenState
            get() = Loading
    }
}
