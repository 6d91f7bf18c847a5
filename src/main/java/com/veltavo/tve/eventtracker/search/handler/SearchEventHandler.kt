/*
 * Turns a search event model into a tracked event. It reads the current screen info, has the use
 * case build a discovery payload from the model and that info, and passes the payload to the
 * plugin factory's trackEvent along with the model's immediately flag.
 */
package com.veltavo.tve.eventtracker.search.handler

import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider
import com.veltavo.tve.eventtracker.search.model.SearchModel
import com.veltavo.tve.eventtracker.search.usecase.SearchEventUseCase

class SearchEventHandler(
    private val searchEventUseCase: SearchEventUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider
) {

    fun trackSearchEvent(payload: SearchModel) {
        // The factory is read from the provider on every call, not captured once at construction.
        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            searchEventUseCase.buildPayload(
                payload = payload,
                screenInfoModel = getScreenInfoUseCase()
            ),
            immediately = payload.immediately
        )
    }
}
