/*
 * Turns a user-profile event into a tracked payload: the builder merges the event with current
 * screen info, and the plugin factory sends it, immediately if the event asks.
 */
package com.veltavo.tve.eventtracker.userprofile.handler

import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider
import com.veltavo.tve.eventtracker.userprofile.model.UserProfileEvent
import com.veltavo.tve.eventtracker.userprofile.usecase.UserProfilePayloadBuilder

internal class UserProfileEventHandler(
    private val userProfileEventUseCase: UserProfilePayloadBuilder,
    private val getScreenInfoUseCase: GetScreenInfoUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
) {

    fun trackEvent(payload: UserProfileEvent) {
        // Both the factory and the screen info are fetched again on every call.
        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            userProfileEventUseCase.buildPayload(payload, getScreenInfoUseCase()),
            immediately = payload.immediately,
        )
    }
}
