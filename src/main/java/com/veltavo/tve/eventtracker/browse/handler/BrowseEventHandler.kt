/*
 * Turns one browse event into a tracked payload and sends it through the current event plugin
 * factory. The screen name is stored first, and only then are screen info and browse info read and
 * the payload built. Every call here runs synchronously, in this order.
 */
package com.veltavo.tve.eventtracker.browse.handler

import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.browse.usecase.BrowsePayloadUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.GetBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.SetScreenNameUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider

internal class BrowseEventHandler(
    private val browseEventUseCase: BrowsePayloadUseCase,
    private val getBrowseInfoUseCase: GetBrowseInfoUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val updateScreenNameUseCase: SetScreenNameUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase
) {

    fun handleEvent(payload: BrowseEventModel) {
        // Update the latest screen name.
        updateScreenNameUseCase.setScreenName(payload.screenName)
        // Arguments are evaluated left to right: first screen info, then browse info for the same
        // screen name, then the built payload. That payload is sent along with the event's
        // immediate flag.
        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            browseEventUseCase.buildBrowsePayload(
                payload,
                getScreenInfoUseCase(),
                getBrowseInfoUseCase.getBrowseInfo(payload.screenName)
            ),
            payload.isImmediately
        )
    }

}
