/*
 * Declares the contract for turning a browse event model, the current screen info and optional
 * browse info into a DiscoveryPayload for tracking.
 */
package com.veltavo.tve.eventtracker.browse.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface BrowsePayloadUseCase {
    fun buildBrowsePayload(
        payload: BrowseEventModel,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload
}
