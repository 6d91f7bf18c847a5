/*
 * Implements the state payload builder by passing the event and screen information straight to the
 * injected StatePayloadProvider, adding no logic of its own.
 */
package com.veltavo.tve.eventtracker.state.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.state.data.StatePayloadProvider
import com.veltavo.tve.eventtracker.state.model.StateEventPayload

class StatePayloadBuilderImpl(
    private val statePayloadProvider: StatePayloadProvider
) : StatePayloadBuilder {

    override fun buildPayload(
        payload: StateEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload {
        // Whatever the provider returns or throws reaches the caller unchanged.
        return statePayloadProvider.buildPayload(payload, screenInfoModel)
    }
}
