/*
 * Emits click events for the back button and the logo, both reported at position 0 through
 * EventTracker.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

class NavigationEventTrigger(
    private val eventManager: EventTracker,
) {

    companion object

    /**
     * Back clicks ask the payload to clear saved browse info. isNavigating lets the caller mark a
     * back click that does not change screen.
     */
    fun trackBackClick(targetScreen: String, isNavigating: Boolean = true) =
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                element = ElementType.BACKBUTTON.value,
                targetScreen = targetScreen,
                locationContainer = ComponentType.BACKBUTTON.value,
                isNavigating = isNavigating,
                clearSavedBrowseInfoOnBackPress = true
            )
        )

    /**
     * The logo always targets the home screen, and isNavigating keeps the payload's default.
     */
    fun trackLogoClick(targetText: String) =
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                element = "idslogo",
                targetText = targetText,
                targetScreen = BrowseSource.HOME.value,
                locationContainer = ComponentType.LOGO.value
            )
        )

}
