/*
 * Declares how an error event payload, the current screen info and optional browse info become a
 * discovery payload ready for tracking.
 */
package com.veltavo.tve.eventtracker.error.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload

interface ErrorPayloadUseCase {
    fun createPayload(
        payload: ErrorEventPayload,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?,
    ): DiscoveryPayload
}
