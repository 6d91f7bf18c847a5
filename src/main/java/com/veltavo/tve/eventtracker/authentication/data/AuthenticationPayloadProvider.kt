/*
 * Declares how an authentication event and the current screen info are turned into one tracking
 * payload for the event pipeline.
 */
package com.veltavo.tve.eventtracker.authentication.data

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

interface AuthenticationPayloadProvider {
    fun createPayload(
        eventData: AuthenticationEventPayload,
        screenInfoModel: ScreenInfoModel,
    ): DiscoveryPayload
}
