/*
 * Defines how a state event model and the current screen info are turned into a discovery payload.
 */
package com.veltavo.tve.eventtracker.state.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.state.model.StateEventPayload

interface StatePayloadProvider {
    fun buildPayload(
        model: StateEventPayload,
        screenInfo: ScreenInfoModel
    ): DiscoveryPayload
}
