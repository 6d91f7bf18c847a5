/*
 * Holds everything known about a single click for the click-tracking flow, as a data class that
 * implements EventData. Callers supply only the facts they have, and the rest fall back to null,
 * zero, false or an empty string, though isNavigating defaults to true. Two values are derived
 * from the stored fields: formattedTargetScreen turns targetScreen into an app link through
 * ScreenNameManager, and buildScreenKey joins a screen name with locationContainer and
 * internalName. browseInfoPayload is the only var, so browse info can be attached after the
 * payload is built.
 */
package com.veltavo.tve.eventtracker.click.model

import com.veltavo.android.events.payloads.base.InteractionBasePayload
import com.veltavo.android.events.payloads.enums.AccessType
import com.veltavo.tve.eventtracker.common.managers.ScreenNameManager
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.eventtracker.common.model.EventData

@Suppress("DataClassContainsFunctions")
data class ClickEventPayload(
    val contentId: String? = null,
    val universalId: String? = null,
    val siteBuilderId: String? = null,
    val collectionId: String? = null,
    val contentType: String? = null,
    val searchTerm: String? = null,
    val access: AccessType? = null,
    val locationPosition: Int = 0,
    val element: String? = null,
    val targetText: String? = null,
    val linkBadge: String? = null,
    val targetScreen: String? = null,
    val railType: InteractionBasePayload.RailType? = null,
    val personalized: Boolean = false,
    val templateId: String? = null,
    val sortOrder: String? = null,
    val locationContainer: String = "",
    val internalName: String = "",
    override val immediately: Boolean = false,
    val isNavigating: Boolean = true,
    var browseInfoPayload: BrowseEventInfo? = null,
    val clearSavedBrowseInfoOnBackPress: Boolean = false,
    val isFavouriteClick: Boolean = false,
    // What the click's mapper and triggers know of the clicked item and where it sits.
    val subTitle: String? = null,
    val contentPartnership: AccessType? = null,
    val analyticsPlacement: String? = null,
    val analyticsPosition: String? = null,
    val analyticsSectionTitle: String? = null,
    val isDeeplinkEvent: Boolean = false,
    val contentLocation: String? = null,
    val isLive: Boolean = false,
    val isEntryPoint: Boolean = false,
    val componentGroupName: String? = null,
    val focusable: Boolean? = null,
    val isChromecastExit: Boolean = false
) : EventData {

    /**
     * Null when targetScreen is null; otherwise buildAppLink runs again on every read, because the
     * result is not cached.
     */
    val formattedTargetScreen: String?
        get() = targetScreen?.let { ScreenNameManager.buildAppLink(it) }

    /**
     * Empty parts keep their separators, so "Home" with locationContainer "rail" and internalName
     * "" gives "Home|rail|".
     */
    fun buildScreenKey(screenName: String) = "$screenName|$locationContainer|$internalName"

    /**
     * Exposes the immediately flag (EventData) as a function too, defaulting to false.
     */
    fun isImmediately() = immediately
}
