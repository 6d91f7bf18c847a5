/*
 * Defines how a search model and the current screen info are combined into a discovery payload for
 * tracking.
 */
package com.veltavo.tve.eventtracker.search.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.search.model.SearchModel

interface SearchEventUseCase {

    fun buildPayload(
        payload: SearchModel,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload
}
