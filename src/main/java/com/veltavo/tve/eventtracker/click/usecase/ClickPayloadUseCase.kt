/*
 * Declares the one step that turns a ClickEventPayload and the current screen's ScreenInfoModel
 * into a DiscoveryPayload, and the contract requires a result for every call.
 */
package com.veltavo.tve.eventtracker.click.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface ClickPayloadUseCase {
    /**
     * A payload is always built.
     */
    fun buildPayload(
        payload: ClickEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload
}
