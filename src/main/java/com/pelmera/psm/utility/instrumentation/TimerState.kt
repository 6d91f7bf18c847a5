package com.pelmera.psm.utility.instrumentation

/**
 * Represents the current state of a timer.
 */
enum class TimerState {
    /**
     * STOPPED is the initial value before start runs.
     */
    RUNNING , STOPPED
}
