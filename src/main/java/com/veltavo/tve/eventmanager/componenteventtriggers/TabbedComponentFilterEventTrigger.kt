/*
 * Turns a tab selection into analytics. onAppEvent first stores the chosen FilterOption in
 * FilterClickDataSource, then sends one click event through EventTracker. For channel picks it
 * also notifies ApptentiveTracker and dispatches a network event through TrackerRegistry. Both the
 * payload and the channel-only branch take the picker kind from resolvePickerName, so they always
 * agree.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.data.FilterClickDataSource
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.factories.tabbed.content.TabbedContentHighlight
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

/**
 * This is used for both:
 * - the channel filter
 * - the season picker
 */
class TabbedComponentFilterEventTrigger(
    private val eventManager: EventTracker,
    private val filterClickDataSource: FilterClickDataSource,
    private val apptentiveEvent: ApptentiveTracker,
    private val tveAppAnalytics: TrackerRegistry,
) : AppEventListener {

    override fun onAppEvent(model: TabbedComponentFilterEventModel) {
        // Replaces any option saved earlier and not yet taken, because the data source keeps only
        // the latest one.
        filterClickDataSource.saveFilterOption(model.filterOption)
        val accessType = AccessType.ACCESSIBLE
        val pickerName = resolvePickerName(model.templateId)
        // Position comes from model.index and the target text from the tab's labelName; a
        // templateId matching neither highlight value leaves element as an empty string.
        eventManager.trackClickEvent(
            ClickEventPayload(
                access = accessType,
                locationPosition = model.index,
                element = pickerName,
                targetText = model.item.labelName,
                railType = InteractionBasePayload.RailType.HORIZONTAL_SCROLL,
                locationContainer = ComponentType.TABBEDCONTENT.value,
            ),
        )
        trackChannelPickerSelection(model.templateId, model.item)
    }

    /**
     * Example: a templateId equal to TabbedContentHighlight.DETAIL.value yields the season picker
     * value, and HIGHLIGHT yields the channel picker value.
     */
    private fun resolvePickerName(templateId: String) =
        when (templateId) {
            TabbedContentHighlight.DETAIL.value -> ElementType.SEASONPICKER.value
            TabbedContentHighlight.HIGHLIGHT.value -> ElementType.CHANNELPICKER.value
            else -> ""
        }

    private fun trackChannelPickerSelection(
        templateId: String,
        item: LabelsModel,
    ) {
        val pickerName = resolvePickerName(templateId)
        // Season picks and unmatched templates stop here, so they produce only the click event.
        if (pickerName == ElementType.CHANNELPICKER.value) {
            apptentiveEvent.trackSelected(item.labelName)
            tveAppAnalytics.dispatch(EventFactory.createNetworkEvent(item.labelName))
        }
    }
}
