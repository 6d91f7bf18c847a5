/*
 * Turns an error event, the current screen and optional browse context into a DiscoveryPayload;
 * ErrorPayloadMapper implements it and the error module binds it.
 */
package com.veltavo.tve.eventtracker.error.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload

interface ErrorEventMapper {
    fun toDiscoveryPayload(
        eventData: ErrorEventPayload,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload
}
