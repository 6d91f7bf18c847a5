/*
 * Builds a discovery payload for an error event by handing the error payload, screen info and
 * optional browse info unchanged to the injected ErrorEventMapper and returning its result.
 */
package com.veltavo.tve.eventtracker.error.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.error.data.ErrorEventMapper
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload

class DefaultErrorPayloadUseCase(
    private val errorPayloadProvider: ErrorEventMapper
) : ErrorPayloadUseCase {
    override fun createPayload(
        payload: ErrorEventPayload,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload {
        // A null browseEventInfo is passed straight through, so any handling of its absence
        // happens inside the mapper.
        return errorPayloadProvider.toDiscoveryPayload(
            payload,
            screenInfoModel,
            browseEventInfo
        )
    }
}
