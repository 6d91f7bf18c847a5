/*
 * Tracks an impression only when its collectionId is not already recorded for the current screen
 * name. A passing impression is built by the use case and sent through the plugin factory, and the
 * collection and screen pair is then saved. The screen info is read separately for the check, the
 * payload and the save.
 */
package com.veltavo.tve.eventtracker.impression.handler

import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.GetImpressionNamesUseCase
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.SaveImpressionUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload
import com.veltavo.tve.eventtracker.impression.usecase.ImpressionUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider

class ImpressionHandler(
    private val impressionEventUseCase: ImpressionUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val addImpressionInfoUseCase: SaveImpressionUseCase,
    private val getImpressionInfoUseCase: GetImpressionNamesUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase
) {

    fun shouldTrack(payload: ImpressionEventPayload): Boolean {
        return !getImpressionInfoUseCase
            .getImpressionNames(
                getScreenInfoUseCase().screenName
            ).orEmpty().contains<String?>(payload.collectionId)
    }

    /**
     * Both branches return Unit. The save runs after trackEvent, so if tracking throws, the
     * impression stays unrecorded.
     */
    fun trackImpression(payload: ImpressionEventPayload) = if (shouldTrack(payload)) {
        eventPluginFactoryProvider.eventPluginFactory.trackEvent(
            impressionEventUseCase.createImpressionPayload(
                payload,
                getScreenInfoUseCase()
            ),
            payload.immediately
        )
        addImpressionInfoUseCase.saveImpression(
            ClickHistoryItem(
                payload.collectionId,
                getScreenInfoUseCase().screenName
            )
        )
    } else Unit
}
