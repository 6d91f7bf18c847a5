/*
 * Sends click events for welcome-screen buttons. The welcome source is used as the container, and
 * the button text fills both target text and internal name.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ElementType

class WelcomeEventTrigger(
    private val eventManager: EventTracker,
) {

    /**
     * The caller picks the target screen, while position and navigation flag keep the payload's
     * defaults.
     */
    fun trackButtonClick(
        targetText: String,
        screenName: BrowseSource
    ): Unit =
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.BUTTON.value,
                targetText = targetText,
                targetScreen = screenName.value,
                locationContainer = BrowseSource.WELCOME.value,
                internalName = targetText
            )
        )

    /**
     * Same payload as trackButtonClick, but the target screen is fixed to home.
     */
    fun trackWelcomeClick(targetText: String): Unit =
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.BUTTON.value,
                targetText = targetText,
                targetScreen = BrowseSource.HOME.value,
                locationContainer = BrowseSource.WELCOME.value,
                internalName = targetText
            )
        )

}
