/*
 * Builds the authentication tracking payload. A factory supplies a fresh payload on each call, and
 * the payload is then filled with the event's action, its optional affiliate, and the screen's
 * name and URI.
 */
package com.veltavo.tve.eventtracker.authentication.data

import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

/**
 * The factory is injectable so callers can supply their own payload. The default LOGOUT action is
 * always replaced in createPayload.
 */
internal class DefaultAuthenticationPayloadProvider(
    private val payloadProvider: () -> AuthenticationPayload = {
        AuthenticationPayload(AuthenticationPayload.ActionType.LOGOUT)
    }
) : AuthenticationPayloadProvider {

    override fun createPayload(
        eventData: AuthenticationEventPayload,
        screenInfoModel: ScreenInfoModel
    ): DiscoveryPayload {
        val payload = payloadProvider()

        payload.action = eventData.actionType

        // Affiliate is copied only when it is non-null and non-empty; otherwise the payload keeps
        // its constructor value.
        eventData.affiliateID?.takeUnless { it.isEmpty() }?.let {
            payload.affiliateId = eventData.affiliateID
        }

        payload.screenName = screenInfoModel.screenName
        payload.screenURI = screenInfoModel.screenUri

        return payload
    }
}
