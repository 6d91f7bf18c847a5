/*
 * Fills an InteractionImpressionPayload from an impression event and the current screen info,
 * taking a fresh instance from the supplied provider on each call. Null text fields become empty
 * strings and a null position becomes 0. Optional ids, network, access, rail type and badge are
 * copied only when present, so otherwise they keep the provider's values.
 */
package com.veltavo.tve.eventtracker.impression.data

import com.veltavo.android.events.payloads.InteractionImpressionPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel
import com.veltavo.tve.eventtracker.impression.model.ImpressionEventPayload

class InteractionImpressionPayloadBuilder(
    private val payloadProvider: () -> InteractionImpressionPayload = { createDefaultPayload() }
) : ImpressionPayloadBuilder {

    override fun buildPayload(eventData: EventData, screenInfoModel: ScreenInfoModel): DiscoveryPayload {
        val impressionPayload = payloadProvider()
        // The cast throws ClassCastException for any other EventData type, so callers must pass an
        // ImpressionEventPayload.
        val payload = eventData as ImpressionEventPayload
        impressionPayload.screenName = screenInfoModel.screenName
        impressionPayload.screenURI = screenInfoModel.screenUri
        impressionPayload.contentId = payload.contentId ?: ""
        impressionPayload.contentType = payload.contentType ?: ""
        // The location uses the screen name from screenInfoModel rather than any screen stored on
        // the event.
        impressionPayload.location = payload.getLocationKey(screenInfoModel.screenName)
        impressionPayload.targetText = payload.targetText ?: ""
        impressionPayload.targetURI = payload.targetScreen
        impressionPayload.locationPosition = payload.locationPosition ?: 0
        payload.universalId?.let { impressionPayload.universalId = it }
        payload.collectionId?.let { impressionPayload.collectionId = it }
        payload.network?.let { impressionPayload.network = it }
        // Network hub items never set access, leaving the provider's default in place.
        if (!payload.isFromNetworkHub) {
            payload.accessType?.let { impressionPayload.access = it }
        }
        // Unlike the other optional fields, rail type is applied through a setter call.
        payload.railType?.let { impressionPayload.setRailType(it) }
        impressionPayload.isPersonalized = payload.isPersonalized
        impressionPayload.siteBuilderId = payload.parentCollectionId ?: ""
        // An empty badge string is treated like null and not written.
        payload.linkBadge?.let { if (it.isNotEmpty()) impressionPayload.linkBadge = it }
        return impressionPayload
    }
    companion object {
        fun createDefaultPayload(): InteractionImpressionPayload {
            return InteractionImpressionPayload("", "", "", 0)
        }
    }
}
