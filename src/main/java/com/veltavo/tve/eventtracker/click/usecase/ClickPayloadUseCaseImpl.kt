/*
 * Implements ClickPayloadUseCase by passing both arguments unchanged to the injected
 * ClickPayloadSource and returning its DiscoveryPayload as is, so all of the mapping happens in
 * that source.
 */
package com.veltavo.tve.eventtracker.click.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.click.data.ClickPayloadSource
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

class ClickPayloadUseCaseImpl(
    private val clickPayloadProvider: ClickPayloadSource
) : ClickPayloadUseCase {
    override fun buildPayload(payload: ClickEventPayload, screenInfoModel: ScreenInfoModel): DiscoveryPayload {
        // There is no catch or fallback here, so any exception from the source reaches the caller.
        return clickPayloadProvider.buildClickPayload(payload, screenInfoModel)
    }
}
