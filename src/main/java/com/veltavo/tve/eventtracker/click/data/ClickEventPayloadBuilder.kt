/*
 * Builds a click tracking payload by taking a fresh InteractionClickPayload from the provider
 * lambda and copying fields onto it from a ClickEventPayload and the current screen info. Most
 * optional fields are copied only when non-null, so the provider's defaults survive. Screen name,
 * screen URI, location, location position and personalized are always overwritten.
 */
package com.veltavo.tve.eventtracker.click.data

import com.veltavo.android.events.payloads.InteractionClickPayload
import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.EventData
import com.veltavo.tve.eventtracker.common.model.ScreenInfoModel

class ClickEventPayloadBuilder
    constructor(
        private val payloadProvider: () -> InteractionClickPayload = ::createDefaultPayload,
    ) : ClickPayloadSource {

        override fun buildClickPayload(
            eventData: EventData,
            screenInfoModel: ScreenInfoModel
        ): DiscoveryPayload =
            payloadProvider().apply {
                // Smart cast: any EventData that is not a ClickEventPayload throws
                // ClassCastException here, before any field is copied.
                eventData as ClickEventPayload
                eventData.contentId?.let { contentId = it }
                eventData.universalId?.let { this.universalId = it }
                eventData.siteBuilderId?.let { this.siteBuilderId = it }
                eventData.collectionId?.let { this.collectionId = it }
                eventData.contentType?.let { this.contentType = it }
                eventData.searchTerm?.let { this.searchTerm = it }
                eventData.access?.let { this.access = it }
                this.screenName = screenInfoModel.screenName
                this.screenURI = screenInfoModel.screenUri
                this.location = eventData.buildScreenKey(screenInfoModel.screenName)
                this.locationPosition = eventData.locationPosition
                eventData.element?.let { this.element = it }
                eventData.targetText?.let { this.targetText = it }
                eventData.linkBadge?.let { this.linkBadge = it }
                // targetURI is set only when a formatted target screen exists and the click
                // navigates; otherwise it keeps the provider's value.
                eventData.formattedTargetScreen?.let {
                    if (eventData.isNavigating)
                        this.targetURI = it
                }
                eventData.railType?.let { this.railType = it }
                this.personalized = eventData.personalized
                eventData.templateId?.let {this.setTemplateId(it) }
                eventData.sortOrder?.let {this.setSortOrder(it) }
            }

        companion object {
            /**
             * Default provider; each build call invokes it, so every payload starts from a new
             * instance rather than a shared one.
             */
            internal fun createDefaultPayload() =
                InteractionClickPayload("", "", "", 0)
        }
    }
