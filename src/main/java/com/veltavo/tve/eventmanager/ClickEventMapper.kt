/*
 * Turns a click payload into a browse event keyed by a resolved screen name, or into nothing when
 * no name resolves. createClickEventModel first resolves the name, then copies the payload's
 * content identifiers into a BrowseEventInfo, with the caller's screen as the referring screen.
 * Resolution prefers the payload's target screen when it is a content screen and the click was not
 * on the back button. Otherwise it falls back to the current screen for a collection or link click
 * that stays on a list screen. Screen matching is a case-insensitive prefix test against the
 * groups in ScreenTypeGroups.
 */
package com.veltavo.tve.eventmanager

import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo
import com.veltavo.tve.ui.components.utils.ElementType

class ClickEventMapper {

    fun createClickEventModel(
        screenName: String,
        clickEventPayload: ClickEventPayload,
    ): BrowseEventInfo? {
        val resolvedName = resolveScreenName(screenName, clickEventPayload)
        // An empty resolved name is the only way to get null, so a click that meets neither rule
        // produces no event.
        return if (resolvedName.isNotEmpty())
            buildCommonEventModel(resolvedName, screenName, clickEventPayload) else null
    }

    fun buildCommonEventModel(
        resolvedName: String,
        screenName: String,
        clickEventPayload: ClickEventPayload,
    ): BrowseEventInfo =
        BrowseEventInfo(
            contentId = clickEventPayload.contentId,
            universalId = clickEventPayload.universalId,
            contentType = clickEventPayload.contentType,
            collectionId = clickEventPayload.collectionId,
            siteBuilderId = clickEventPayload.siteBuilderId,
            referringScreenName = screenName,
            key = resolvedName,
        )

    // Uses the target screen for content clicks, or the current list screen for
    // collection/link clicks that do not navigate; empty when neither applies.
    fun resolveScreenName(screenName: String, clickEventPayload: ClickEventPayload): String {
        return when {
            // The back-button check comes first, so a back click falls through to the collection
            // rule or to an empty name, even when its target is a content screen.
            shouldUseScreenName(clickEventPayload.targetScreen, clickEventPayload.element) ->
                clickEventPayload.targetScreen ?: ""
            isUnlinkedCollectionClick(screenName, clickEventPayload) -> screenName
            else -> ""
        }
    }

    /**
     * All four conditions must hold, so a click that carries any target screen, or that sets
     * isNavigating, is not counted here.
     */
    fun isUnlinkedCollectionClick(
        screenName: String,
        clickEventPayload: ClickEventPayload,
    ) = isCollectionOrLink(clickEventPayload.contentType) &&
            isInListScreen(screenName) &&
            clickEventPayload.targetScreen.isNullOrEmpty() && !clickEventPayload.isNavigating

    fun shouldUseScreenName(screen: String?, element: String?) =
        isNotBackButton(element) &&
            startsWithAnyScreen(ScreenTypeGroups.contentScreenTypes, screen.orEmpty())

    fun isInListScreen(screenName: String): Boolean =
        startsWithAnyScreen(ScreenTypeGroups.listScreenTypes, screenName)

    /**
     * This is an exact, case-sensitive comparison, unlike the case-insensitive prefix matching
     * used for screen names.
     */
    fun isCollectionOrLink(contentType: String?) =
        contentType == "collection" || contentType == "link"

    fun isNotBackButton(element: String?) = element != ElementType.BACKBUTTON.value

    /**
     * The test is a prefix match with ignoreCase set, so a screen name that only begins with a
     * type's value, in any letter case, still matches.
     */
    fun startsWithAnyScreen(screenTypes: List<ScreenType>, screenName: String): Boolean =
        screenTypes.any { screenName.startsWith(it.value, true) }
}
