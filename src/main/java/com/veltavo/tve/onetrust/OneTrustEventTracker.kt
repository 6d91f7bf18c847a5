/*
 * Turns consent results and preference center actions into analytics events. Consent lists go to
 * one tracker, while click and browse events go to another. trackConsents sends a full snapshot of
 * every category. trackConsentClick records the tapped control and, for closing actions, adds a
 * browse event for the screen underneath.
 */
package com.veltavo.tve.onetrust

import com.veltavo.android.events.payloads.Consent
import com.veltavo.android.events.payloads.ConsentsPayload
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

class OneTrustEventTracker(
    private val eventTracker: DiscoveryEventTracker,
    private val eventManager: EventTracker
) {

    fun trackConsents(status: List<CategoryConsentStatus>) {
        val consentPayload = status.toConsentsPayload()
        eventTracker.trackEvent(consentPayload)
    }

    /**
     * OneTrustManager sends INIT_PREFERENCE_CENTER after the SDK starts, not after a tap, so this
     * event produces neither a click nor a browse event.
     */
    fun trackConsentClick(event: OneTrustEvent) {
        if (event != OneTrustEvent.INIT_PREFERENCE_CENTER) {
            // For example, HIDE_PREFERENCE_CENTER gives element BACKBUTTON with an empty label,
            // and PREFERENCE_CENTER_ACCEPT_ALL gives BUTTON with "Accept All".
            val element = event.toClickTarget().value
            val target = getEventLabel(event)
            val targetScreen = eventManager.getScreenInfo().screenName
            val targetAction = ComponentType.CMP_LIGHT.value
            val cmpLightTarget = getEventLabel(event)
            eventManager.trackClickEvent(
                ClickEventPayload(
                    element = element,
                    targetText = target,
                    targetScreen = targetScreen,
                    locationContainer = targetAction,
                    internalName = cmpLightTarget,
                    isNavigating = true
                )
            )
            // Runs after the click event. Only the hide and confirm-choices events add a browse
            // event; the accept-all events do not.
            trackPreferenceCenterClose(event)
        }
    }

    fun trackCmpLightView() {
        // Records the preference center as a viewed screen with zero load time. The manager calls
        // this right after the SDK UI is shown.
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                BrowseSource.CMP_LIGHT.value,
                contentLoadTime = 0L
            )
        )
    }

    private fun trackPreferenceCenterClose(event: OneTrustEvent) {
        if (event == OneTrustEvent.HIDE_PREFERENCE_CENTER || event == OneTrustEvent.PREFERENCE_CENTER_CONFIRM_CHOICES) {
            eventManager.trackBrowseEvent(
                BrowseEventModel(
                    screenName = eventManager.getScreenInfo().screenName.orEmpty(),
                    contentLoadTime = 0L,
                    screenPaintTime = 0L
                )
            )
        }
    }

    private fun OneTrustEvent.toClickTarget() =
        when (this) {
            OneTrustEvent.HIDE_PREFERENCE_CENTER -> ElementType.BACKBUTTON
            else -> ElementType.BUTTON
        }

    fun getEventLabel(event: OneTrustEvent): String =
        when (event) {
            OneTrustEvent.BANNER_CLICKED_ACCEPT_ALL,
            OneTrustEvent.PREFERENCE_CENTER_ACCEPT_ALL -> "Accept All"
            OneTrustEvent.PREFERENCE_CENTER_CONFIRM_CHOICES -> "Confirm Choices / Cancel"
            else -> ""
        }

    private fun List<CategoryConsentStatus>.toConsentsPayload(): ConsentsPayload {
        val statuses = this.map {
            // A null status, which the wrapper returns for an unknown code, counts as not given,
            // the same as any other value that is not GIVEN.
            Consent(it.category.groupId, it.status == ConsentStatus.GIVEN)
        }
        return ConsentsPayload(ConsentsPayload.ActionType.SET, statuses)
    }

    companion object
}
