/*
 * Tracks back presses from the player as back-button click events, reading the current screen info
 * from EventTracker on each call.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

class PlayerBackEventTrigger(
    private val eventManager: EventTracker,
) {
    /**
     * The name found by looking up the current screen uri wins. The current screen name is the
     * fallback, so the target can still be null.
     */
    private fun getScreenName(): String? {
        val screenName =
            eventManager.findScreenInfo(eventManager.getScreenInfo().screenUri)?.screenName
        return screenName ?: eventManager.getScreenInfo().screenName
    }

    private fun isVideoOrChannelScreen() =
        eventManager.getScreenInfo().screenUri.contains(BrowseSource.VIDEO.value) ||
                eventManager.getScreenInfo().screenUri.contains(BrowseSource.CHANNEL.value)

    private fun isCloseButton() = eventManager.getScreenInfo().referringElement == ElementType.CLOSE.value

    /**
     * The event is skipped only when both hold: the uri contains the video or channel source
     * value, and the referring element is close. For example, a video screen reached via close
     * sends nothing, while one reached any other way is tracked.
     */
    private fun shouldTrackBack() = !isVideoOrChannelScreen() || !isCloseButton()

    fun trackBackPress() {
        if (!shouldTrackBack()) {
            return
        }
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                element = ElementType.BACKBUTTON.value,
                targetScreen = getScreenName(),
                locationContainer = ComponentType.BACKBUTTON.value,
                clearSavedBrowseInfoOnBackPress = true
            )
        )

    }

}
