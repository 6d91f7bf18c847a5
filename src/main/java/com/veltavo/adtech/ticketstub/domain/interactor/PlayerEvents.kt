/*
 * Exposes player activity as three shared flows: full state, playing flag and stream progress.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import kotlinx.coroutines.flow.SharedFlow

public interface PlayerEvents {
    public fun observeState(): SharedFlow<PlayerState>
    public fun observePlaying(): SharedFlow<Boolean>
    public fun observeProgress(): SharedFlow<StreamState>
}
