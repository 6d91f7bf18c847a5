/*
 * Implements BrowsePayloadUseCase by handing every call unchanged to the injected
 * BrowsePayloadProvider, so all payload construction rules live in the provider.
 */
package com.veltavo.tve.eventtracker.browse.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.browse.data.BrowsePayloadProvider
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

class BrowsePayloadUseCaseImpl(
    private val browsePayloadProvider: BrowsePayloadProvider
) : BrowsePayloadUseCase {

    override fun buildBrowsePayload(
        payload: BrowseEventModel,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload {
        // browseEventInfo may be null and is passed through as is; this class adds no checks or
        // defaults of its own.
        return browsePayloadProvider.createPayload(payload, screenInfoModel, browseEventInfo)
    }

}
