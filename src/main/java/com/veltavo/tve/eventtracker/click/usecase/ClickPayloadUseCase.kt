package com.veltavo.tve.eventtracker.click.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface ClickPayloadUseCase {
    /**
     * Result is nullable, so callers must handle a payload that cannot be built.
     */
    fun buildPayload(
        payload: ClickEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload?
}
