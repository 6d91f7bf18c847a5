package com.veltavo.adtech.sdk.playerservices

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

/**
 * A [RangeAwareFlow] that forwards emitted values to [flowCollector]
 * and exposes [activeRangeState] as its active range states.
 * @param flowCollector The collector for the flow
 * @param activeRangeState The state of the active range
 */
public class ActiveRangeFlow<T : Any> constructor(
    private val flowCollector: FlowCollector<T>,
    private val activeRangeState: StateFlow<PlayerState>
) : RangeAwareFlow<T>, FlowCollector<T> by flowCollector {

    /**
     * The same StateFlow instance is returned each time, so every caller sees one shared state.
     */
    override fun activeRangeStates() = activeRangeState
}
