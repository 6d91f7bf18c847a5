/*
 * Declares the contract that turns a state event and the current screen information into a
 * DiscoveryPayload.
 */
package com.veltavo.tve.eventtracker.state.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.state.model.StateEventPayload

interface StatePayloadBuilder {
    fun buildPayload(eventData: StateEventPayload, screenInfo: ScreenInfoModel): DiscoveryPayload
}
