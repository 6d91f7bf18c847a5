/*
 * Declares how generic event data, screen info and optional browse details become a browse
 * tracking payload. The default implementation accepts only a browse event model.
 */
package com.veltavo.tve.eventtracker.browse.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface BrowsePayloadProvider {
    fun createPayload(
        eventData: EventData,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload
}
