/*
 * Sends an error event to the plugin factory after the use case has turned it into a payload,
 * using the current screen and that screen's browse info.
 */
package com.veltavo.tve.eventtracker.error.handler

import com.veltavo.tve.eventtracker.common.usecase.browseinfo.GetBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.eventtracker.error.usecase.ErrorPayloadUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider

class ErrorEventHandler(
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val errorEventUseCase: ErrorPayloadUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase,
    private val getBrowseInfoUseCase: GetBrowseInfoUseCase,
) {

    /**
     * Screen info is fetched twice: once for the payload and once to look up browse info by screen
     * name. payload.immediately is passed straight to trackEvent.
     */
    fun trackError(payload: ErrorEventPayload) {
        return eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            errorEventUseCase.createPayload(
                payload,
                getScreenInfoUseCase.invoke(),
                getBrowseInfoUseCase.getBrowseInfo(getScreenInfoUseCase.invoke().screenName)
            ),
            payload.immediately
        )
    }
}
