/*
 * Tracks a state event. It reads the current screen info, has the payload builder combine it with
 * the event into a discovery payload, and passes that payload to the plugin factory along with the
 * event's immediately flag.
 */
package com.veltavo.tve.eventtracker.state.handler

import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider
import com.veltavo.tve.eventtracker.state.model.StateEventPayload
import com.veltavo.tve.eventtracker.state.usecase.StatePayloadBuilder

class StateEventHandler(
    private val stateEventUseCase: StatePayloadBuilder,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val getScreenInfoUseCase: GetScreenInfoUseCase
) {
    fun trackStateEvent(payload: StateEventPayload) {
        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            stateEventUseCase.buildPayload(
                eventData = payload,
                screenInfo = getScreenInfoUseCase()
            ),
            immediately = payload.immediately
        )
    }
}
