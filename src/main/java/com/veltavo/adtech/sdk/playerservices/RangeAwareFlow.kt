package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.models.timeline.Range
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Values are emitted through the FlowCollector side, and range state is read through
 * activeRangeStates.
 */
interface RangeAwareFlow<T : Any> : FlowCollector<T> {

    /**
     * @return The state of the active range.
     */
    fun activeRangeStates(): StateFlow<PlayerState>

    /**
     * The ranges of the active range states that are playing.
     */
    fun ranges(): Flow<Range> =
        this.activeRangeStates().filterIsInstance<PlayerState.Playing>()
            .map {
                it.range
            }
}
