package com.veltavo.luna.presentation

/**
 * An action that is run through [execute].
 */
interface Action {
    /**
     * Runs the action; callers decide when and on which thread.
     */
    fun execute()
}
