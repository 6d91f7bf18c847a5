/*
 * Declares how event data plus the current screen info become a discovery payload for an
 * impression.
 */
package com.veltavo.tve.eventtracker.impression.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface ImpressionPayloadBuilder {
    fun buildPayload(eventData: EventData, screenInfoModel: ScreenInfoModel): DiscoveryPayload
}
