/*
 * Declares how a generic EventData and the current screen's details become a search
 * DiscoveryPayload.
 */
package com.veltavo.tve.eventtracker.search.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface SearchPayloadFactory {
    fun createPayload(
        eventData: EventData,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload
}
