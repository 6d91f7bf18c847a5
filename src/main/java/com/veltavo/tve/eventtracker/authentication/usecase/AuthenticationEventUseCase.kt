/*
 * Turns an authentication event and the screen info into a tracking payload. The handler calls
 * this before sending the payload to the plugin.
 */
package com.veltavo.tve.eventtracker.authentication.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface AuthenticationEventUseCase {
    fun buildPayload(
        payload: AuthenticationEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload
}
