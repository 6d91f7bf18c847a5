/*
 * Implements the search payload contract by handing the model and screen info straight to a
 * SearchPayloadFactory.
 */
package com.veltavo.tve.eventtracker.search.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.search.data.SearchPayloadFactory
import com.veltavo.tve.eventtracker.search.model.SearchModel

class SearchEventUseCaseImpl(
    private val searchPayloadProvider: SearchPayloadFactory
) : SearchEventUseCase {

    override fun buildPayload(
        payload: SearchModel,
        screenInfoModel: ScreenInfoModel
        ): DiscoveryPayload {
        // The factory's result is returned unchanged, so the payload's contents depend entirely on
        // that factory.
        return searchPayloadProvider.createPayload(payload, screenInfoModel)
    }
}
