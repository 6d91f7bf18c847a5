/*
 * Converts picture-in-picture enter and exit events into start and end state events sent through
 * EventTracker. Both payloads read the current screen from EventTracker at the moment of the
 * event. Its name is used to look up browse info for the content id and is checked for the CHANNEL
 * screen type to choose the stream type. Other events are ignored.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import com.veltavo.android.events.payloads.StatePayload
import com.veltavo.android.events.payloads.enums.StateNameType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.luna.analytics.BaseEvent
import com.veltavo.luna.analytics.EventContextData
import com.veltavo.luna.analytics.EventListener
import com.veltavo.luna.analytics.PiPEnter
import com.veltavo.luna.analytics.PiPExit
import com.veltavo.tve.eventmanager.ScreenType
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.state.model.StateEventPayload
import com.veltavo.tve.ui.components.utils.StateAction

class PipStateEventTracker(private val eventManager: EventTracker) : EventListener {

    override fun onEvent(event: BaseEvent, eventContextData: EventContextData?) {
        handlePipState(event)
    }

    private fun handlePipState(event: BaseEvent) {
        when (event) {
            is PiPEnter -> {
                // The START action pairs with STATE_START here; the exit branch mirrors this with
                // the END values.
                eventManager.trackStateEvent(
                    StateEventPayload(
                        state = StateAction.STATE_START.value,
                        stateName = StateNameType.PIP,
                        actionType = StatePayload.ActionType.START,
                        contentId = getCurrentContentId(),
                        streamType = getStreamType()
                    )
                )
            }

            is PiPExit -> {
                eventManager.trackStateEvent(
                    StateEventPayload(
                        state = StateAction.STATE_END.value,
                        stateName = StateNameType.PIP,
                        actionType = StatePayload.ActionType.END,
                        contentId = getCurrentContentId(),
                        streamType = getStreamType()
                    )
                )
            }
        }
    }

    private fun getCurrentContentId(): String? {
        val resource = eventManager.getScreenInfo().screenName
        // Returns null when no browse info is stored for the current screen name, so the payload
        // carries no content id.
        return eventManager.getBrowseInfo(resource)?.contentId
    }

    private fun getStreamType(): StreamType {

        val resourceId = eventManager.getScreenInfo().screenName

        // This is a substring check: any screen name containing the CHANNEL value counts as a
        // channel stream. Everything else, including an empty name, is treated as VOD.
        return if (resourceId.contains(ScreenType.CHANNEL.value)) {
            StreamType.CHANNEL
        } else {
            StreamType.VOD
        }
    }

}
