/*
 * Builds browse tracking payloads. createPayload first flattens the event, the current screen info
 * and the optional browse details into an intermediate BrowseEventPayload through
 * buildBrowseModel. It then asks the factory for a fresh payload seeded with the referring link
 * badge and copies the remaining fields onto it. Optional fields are copied only when present, so
 * absent values keep whatever the factory set, while the two timing metrics are always written.
 */
package com.veltavo.tve.eventtracker.browse.data

import com.veltavo.android.events.payloads.BrowsePayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.browse.model.BrowseEventPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

/**
 * This is an injectable factory that takes the referring link badge. The default creates a VIEW
 * payload with its remaining constructor arguments fixed.
 */
internal class DefaultBrowsePayloadProvider(
    private val payloadProvider: (String?) -> BrowsePayload = { referredLink ->
        BrowsePayload(
            BrowsePayload.ActionType.VIEW,
            "",
            "",
            0L,
            0L,
            referredLink
        )
    }
) : BrowsePayloadProvider {

    override fun createPayload(
        eventData: EventData,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): DiscoveryPayload {
        // eventData must be a BrowseEventModel. Any other EventData makes this cast throw
        // ClassCastException before any payload is built.
        return buildBrowseModel(
            eventData as BrowseEventModel,
            screenInfoModel,
            browseEventInfo
        ).let {
            // The badge goes in through the constructor rather than a setter. Inside apply, `it`
            // is the intermediate model and `this` is the new payload. Lambda parameters that
            // share a property name therefore need `this.` to assign the payload field rather than
            // the parameter.
            payloadProvider(it.referringLinkBadge).apply {
                screenName = it.screenName
                screenURI = it.screenURI

                // These null checks keep the factory's defaults. For example, a null
                // browseEventInfo leaves siteBuilderId, contentId, universalId, collectionId and
                // contentType all unset here.
                it.siteBuilderId?.let { sbid ->
                    siteBuilderId = sbid
                }

                it.contentId?.let { contentId ->
                    this.contentId = contentId
                }

                it.universalId?.let { universalId ->
                    this.universalId = universalId
                }

                it.collectionId?.let { collectionId ->
                    this.collectionId = collectionId
                }

                it.contentType?.let { contentType ->
                    this.contentType = contentType
                }

                it.referringScreenName?.let { referringScreenName ->
                    this.referringScreenName = referringScreenName
                }

                it.referringScreenLocation?.let { referringScreenLocation ->
                    this.referringScreenLocation = referringScreenLocation
                }

                it.referringLocationPosition?.let { referringLocationPosition ->
                    this.referringLocationPosition = referringLocationPosition
                }

                it.referringScreenURI?.let { referringScreenURI ->
                    this.referringScreenURI = referringScreenURI
                }

                it.referringSiteBuilderId?.let { referringSiteBuilderId ->
                    this.referringSiteBuilderId = referringSiteBuilderId
                }

                it.referringElement?.let { referringElement ->
                    this.referringElement = referringElement
                }

                it.referringLinkText?.let { referringLinkText ->
                    this.referringLinkText = referringLinkText
                }

                it.referringSearchTerm?.let { referringSearchTerm ->
                    this.referringSearchTerm = referringSearchTerm
                }

                // Both timing metrics are assigned unconditionally, unlike the optional fields
                // around them.
                contentLoadTime = it.contentLoadTime

                screenPaintTime = it.screenPaintTime

                it.referringSortOrder?.let { referringSortOrder ->
                    this.referringSortOrder = referringSortOrder
                }
            }
        }
    }

    // Gathers every input into one BrowseEventPayload so that createPayload reads from a single
    // source. Screen and referrer fields come from screenInfoModel, ids come from browseEventInfo
    // when it is present, and the metrics and the immediately flag come from the event.
    private fun buildBrowseModel(
        eventData: BrowseEventModel,
        screenInfoModel: ScreenInfoModel,
        browseEventInfo: BrowseEventInfo?
    ): BrowseEventPayload {
        return BrowseEventPayload(
            // Screen Info
            screenName = screenInfoModel.screenName,
            screenURI = screenInfoModel.screenUri,

            // General Info
            siteBuilderId = browseEventInfo?.siteBuilderId,
            contentId = browseEventInfo?.contentId,
            universalId = browseEventInfo?.universalId,
            collectionId = browseEventInfo?.collectionId,
            contentType = browseEventInfo?.contentType,

            // Referrer Info
            referringScreenName = screenInfoModel.referringScreenName,
            referringScreenLocation = screenInfoModel.referringScreenLocation,
            referringLocationPosition = screenInfoModel.referringLocationPosition,
            referringScreenURI = screenInfoModel.referringScreenURI,
            referringSiteBuilderId = screenInfoModel.referringSiteBuilderId,
            referringElement = screenInfoModel.referringElement,
            referringLinkText = screenInfoModel.referringLinkText,
            referringLinkBadge = screenInfoModel.referringLinkBadge,
            referringSearchTerm = screenInfoModel.referringSearchTerm,

            // Metrics
            contentLoadTime = eventData.contentLoadTime,
            screenPaintTime = eventData.getScreenPaintTime(),
            referringSortOrder = screenInfoModel.referringSortOrder,
            immediately = eventData.immediately
        )
    }

    companion object
}
