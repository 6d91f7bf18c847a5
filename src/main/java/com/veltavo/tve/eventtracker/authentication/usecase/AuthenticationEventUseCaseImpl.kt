/*
 * Implements the authentication use case by delegating directly to the injected payload provider,
 * with no logic of its own. The result and any exception come from that provider.
 */
package com.veltavo.tve.eventtracker.authentication.usecase

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.authentication.data.AuthenticationPayloadProvider
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

internal class AuthenticationEventUseCaseImpl(
    private val authenticationPayloadProvider: AuthenticationPayloadProvider
) : AuthenticationEventUseCase {

    override fun buildPayload(
        payload: AuthenticationEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload {
        return authenticationPayloadProvider.createPayload(payload, screenInfoModel)
    }
}
