package com.veltavo.adtech.ticketstub.domain.interactor

import kotlinx.coroutines.flow.SharedFlow as a0

public interface PlayerEvents {
    /**
     * Every PlayerState change, including Progress and Exiting.
     */
    public fun observeState(): a0<PlayerState>
    public fun observePlaying(): a0<Boolean>
    public fun observeProgress(): a0<StreamState>
}
