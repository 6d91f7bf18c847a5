/*
 * Abstraction for building a click DiscoveryPayload from event data plus the current screen info.
 */
package com.veltavo.tve.eventtracker.click.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface ClickPayloadSource {
    fun buildClickPayload(
        eventData: EventData,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload
}
