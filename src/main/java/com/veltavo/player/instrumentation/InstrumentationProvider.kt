/*
 * Looks up the FlowInstrumentation registered in Koin's "playerSession" scope, yielding null when
 * Koin or that scope is missing.
 */
package com.veltavo.player.instrumentation

import com.veltavo.player.common.di.PlayerDi

internal interface InstrumentationProvider {

    fun getInstrumentation(): FlowInstrumentation? {
        val koin = PlayerDi.getKoinOrNull()
        return koin?.getScopeOrNull("playerSession")?.getOrNull(FlowInstrumentation::class, null, null)
    }

}
