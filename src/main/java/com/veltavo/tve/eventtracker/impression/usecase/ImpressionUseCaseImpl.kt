/*
 * Implements ImpressionUseCase by passing both arguments unchanged to the injected
 * ImpressionPayloadBuilder and returning its result directly, so all mapping of impression fields
 * happens in the builder.
 */
package com.veltavo.tve.eventtracker.impression.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.impression.data.ImpressionPayloadBuilder
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload

class ImpressionUseCaseImpl(
    private val impressionPayloadProvider: ImpressionPayloadBuilder,
) : ImpressionUseCase {

    override fun createImpressionPayload(
        payload: ImpressionEventPayload,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload = impressionPayloadProvider.buildPayload(
        payload,
        screenInfoModel,
    )
}
