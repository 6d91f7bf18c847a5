/*
 * Handles a click by sending a built payload through the current event plugin factory, then
 * updating the shared screen, impression and browse state that later events read.
 */
package com.veltavo.tve.eventtracker.click.handler

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.click.usecase.ClickPayloadUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.browseinfo.SaveBrowseScreenNameUseCase
import com.veltavo.tve.eventtracker.common.usecase.impressioninfo.ClearImpressionsUseCase
import com.veltavo.tve.eventtracker.common.usecase.screeninfo.GetScreenInfoUseCase
import com.veltavo.tve.eventtracker.common.usecase.screenname.UpdateScreenInfoUseCase
import com.veltavo.tve.eventtracker.plugin.EventPluginFactoryProvider

internal class ClickEventHandler
constructor(
    private val clickEventUseCase: ClickPayloadUseCase,
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
    private val updateBrowseInfoUseCase: SaveBrowseInfoUseCase,
    private val updateScreenInfoUseCase: UpdateScreenInfoUseCase,
    private val getScreenInfoUseCase: GetScreenInfoUseCase,
    private val clearBrowseInfoUseCase: SaveBrowseScreenNameUseCase,
    private val clearImpressionInfoUseCase: ClearImpressionsUseCase
) {

    // Favourite clicks keep the impressions recorded for the current screen; all other clicks
    // clear them.
    private fun clearImpressionInfo(payload: ClickEventPayload) {
        if (!payload.isFavouriteClick) {
            clearImpressionInfoUseCase.clearImpressions(
                screenName = getScreenInfoUseCase().screenName
            )
        }
    }

    // When the payload asks for it, the current screen name is saved through the browse screen
    // name use case.
    private fun clearBrowseInfo(payload: ClickEventPayload) {
        if (payload.clearSavedBrowseInfoOnBackPress) {
            clearBrowseInfoUseCase.saveScreenName(getScreenInfoUseCase().screenName)
        }
    }

    // Order matters: the payload and the impression clearing read screen info before
    // updateScreenInfo runs, while clearBrowseInfo runs last and reads it afterwards.
    fun trackClickEvent(payload: ClickEventPayload) {
        eventPluginFactoryProvider.eventPluginFactory.apply {
            // The collection id is applied to the plugin factory before the event is tracked.
            this.setCollectionId(payload.collectionId)
            this.trackEvent(
                payload = clickEventUseCase.buildPayload(
                    payload = payload,
                    screenInfoModel = getScreenInfoUseCase()
                ),
                immediately = payload.immediately
            )
        }
        clearImpressionInfo(payload)
        // update the ScreenName field
        updateScreenInfoUseCase.updateScreenInfo(payload)
        // Browse info is saved only when the click carries it; a null browseInfoPayload skips this
        // step.
        payload.browseInfoPayload?.let { updateBrowseInfoUseCase.saveBrowseInfo(it) }
        clearBrowseInfo(payload)
    }
}
