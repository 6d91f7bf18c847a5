/*
 * Declares a flow of ad-tech state updates and a start call that begins producing them.
 */
package com.veltavo.tve.adtech.publishers

import com.veltavo.tve.adtech.state.AdTechState
import kotlinx.coroutines.flow.Flow

interface AdTechPublisher {
    val state: Flow<AdTechState>

    fun start()
}
