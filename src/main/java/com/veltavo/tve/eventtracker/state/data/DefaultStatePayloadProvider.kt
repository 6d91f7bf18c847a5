/*
 * Builds state event payloads. It takes a new StatePayload from a supplier function, then copies
 * onto it the model's action, state, state name and content fields, plus the screen name and URI
 * from the screen info.
 */
package com.veltavo.tve.eventtracker.state.data

import com.veltavo.android.events.payloads.Content
import com.veltavo.android.events.payloads.StatePayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.StateNameType
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.state.model.StateEventPayload

/**
 * By default the supplier creates a new PIP and START StatePayload on each call. A different
 * supplier can be injected through the constructor.
 */
internal class DefaultStatePayloadProvider(
    private val payloadProvider: () -> StatePayload = {
        StatePayload("", StateNameType.PIP, StatePayload.ActionType.START)
    }
) : StatePayloadProvider {
    override fun buildPayload(
        model: StateEventPayload,
        screenInfo: ScreenInfoModel
    ): DiscoveryPayload = payloadProvider().apply {
        setAction(model.actionType)
        setState(model.state)
        stateName = model.stateName
        screenName = screenInfo.screenName
        screenURI = screenInfo.screenUri
        // contentId and videoId are set only when the model has an id; otherwise the supplier's
        // values stay. contentDetails below always gets a Content, even when the id is null.
        model.contentId?.let {
            contentId = it
            videoId = it
        }
        contentDetails = Content(model.contentId, model.streamType)
    }
}
