/*
 * Declares the contract for turning an impression event and the current screen's details into a
 * DiscoveryPayload that is ready to track.
 */
package com.veltavo.tve.eventtracker.impression.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload

interface ImpressionUseCase {
    fun createImpressionPayload(
        payload: ImpressionEventPayload,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload
}
