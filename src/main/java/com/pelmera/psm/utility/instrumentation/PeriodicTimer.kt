package com.pelmera.psm.utility.instrumentation

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Timer to provide periodic emits for a repeating action.
 * Sends a signal once per specified interval.
 *
 * @property sdkScope SDK coroutine scope context.
 * @property interval Time between emits (in seconds).
 * @property startImmediately Determines if the timer starts on initialization.
 * @property onTick Manual action to run when ticking.
 * @property onFinish Completion action when stopped.
 */
class PeriodicTimer(
    private val sdkScope: CoroutineScope,
    interval: Int?,
    startImmediately: Boolean = true,
    private val onTick: (() -> Unit)? = null,
    private val onFinish: (() -> Unit)? = null,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default,
) {
    /**
     * Starts as a plain job so the first start can cancel it without a null check.
     */
    private var job: Job = SupervisorJob()
    private var intervalMillis: Int = 0

    // SharedFlow that is emitted to once per interval
    private val _tickFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    /**
     * Emits once per tick to the collectors subscribed at that time; a slow collector does not hold
     * up the timer.
     */
    val ticks: SharedFlow<Unit> = _tickFlow.asSharedFlow()

    private val _stateFlow = MutableStateFlow(TimerState.STOPPED)
    val state: StateFlow<TimerState> = _stateFlow.asStateFlow()

    init {
        setInterval(interval)
        // Optionally start immediately
        if (startImmediately) {
            start()
        }
    }

    /**
     * Sets the timer interval in seconds, falling back to 30 when missing or not positive.
     */
    private fun setInterval(interval: Int?) {
        // Seconds become milliseconds: 45 gives 45,000; null, 0 or negative gives 30,000.
        this.intervalMillis = ((interval?.takeIf { it > 0 } ?: 30) * 1000)
    }

    /**
     * Starts the timer loop, stopping any existing interval.
     */
    fun start() {
        // Cancelling first guarantees at most one loop runs, so repeated start calls never double
        // the tick rate.
        val previous = job
        previous.cancel()
        job =
            sdkScope.launch(dispatcher) {
                previous.join()
                _stateFlow.value = TimerState.RUNNING
                try {
                    while (isActive) {
                        // The first tick comes one full interval after start, not immediately.
                        delay(intervalMillis.toLong())
                        _tickFlow.emit(Unit)
                        onTick?.invoke()
                    }
                } finally {
                    _stateFlow.value = TimerState.STOPPED
                    onFinish?.invoke()
                }
            }
    }
}
