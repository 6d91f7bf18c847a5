/*
 * Handles one authentication event from end to end. It optionally records a new screen name,
 * builds the payload from the event plus the current screen info, and passes the payload to the
 * tracking plugin with the event's immediately flag.
 */
package com.veltavo.tve.eventtracker.authentication.handler

import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventPayload
import com.veltavo.tve.eventtracker.authentication.usecase.AuthenticationEventUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.SetScreenNameUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider

internal class AuthenticationEventHandler(
    private val authenticationEventUseCase: AuthenticationEventUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase,
    private val updateScreenNameUseCase: SetScreenNameUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider
) {

    fun handle(
        payload: AuthenticationEventPayload
    ) {
        // This runs before screen info is read below, so a screen name carried by the event is
        // applied before the info used for the payload is fetched. A null name skips the update.
        payload.screenName?.let { screenName ->
            updateScreenNameUseCase.setScreenName(screenName)
        }

        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            authenticationEventUseCase.buildPayload(payload, getScreenInfoUseCase()),
            payload.immediately
        )
    }
}
