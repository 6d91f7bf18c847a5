/*
 * Builds the analytics payload for a click on a content item in a rendered component.
 * buildClickModel fills each payload field from a helper call on the item or its renderer.
 * resolveTitle picks the container label. An optional section title changes the container label,
 * the placement and the section-title fallback. immediately and isDeeplinkEvent pass straight
 * through.
 */
package com.veltavo.tve.eventmanager.mapper

import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.ui.components.utils.ElementType

/**
 * Maps a collection item and its component renderer to a click event payload.
 */
class ClickModelMapper : CollectionItemMapper() {

    private fun resolveTitle(
        item: ComponentRenderer,
        collectionItem: ContentItem,
        sectionTitle: String?,
        position: Int
    ): String {
        // Example: with sectionTitle "Featured" and templateType "hero", the result is the
        // watch-button label. Any other template type uses getAnalyticsSection with the position.
        return if (sectionTitle.isNotNull() && item.templateType == "hero") {
            ElementType.WATCHBUTTON.label
        } else {
            getAnalyticsSection(item, collectionItem, position)
        }
    }

    fun buildClickModel(
        collectionItem: ContentItem,
        position: Int,
        item: ComponentRenderer,
        sectionTitle: String? = null,
        immediately: Boolean = false,
        isDeeplinkEvent: Boolean = false
    ): ClickEventPayload {
        val title = getItemTitle(collectionItem, item)
        val subTitle = getItemSecondaryText(collectionItem, item)
        val id = collectionItem.contentId
        val universalId = collectionItem.universalId
        val type = getContentType(collectionItem, item)
        val contentPartnership = getAccessType(item, collectionItem)
        // locationContainer never holds sectionTitle itself; it only uses it as the hero
        // condition.
        val analyticsSection = resolveTitle(item, collectionItem, sectionTitle, position)
        // With no sectionTitle, placement falls back to the item identifier and may be null.
        val analyticsPlacement = sectionTitle ?: getItemIdentifier(collectionItem)
        val analyticsBadge = getNewBadgeText(collectionItem)
        // Only one leading slash is removed, so "/shows" becomes "shows"; null stays null.
        val analyticsPosition = getItemTitleText(item, collectionItem)?.removePrefix("/")
        val railType = getRailType(item)
        val layoutName = getLayoutName(item)
        // Order: renderer title, then sectionTitle, then identifier, then "" when all are empty or
        // null.
        val newAnalyticsSection =  item.title.ifEmpty { sectionTitle?: getItemIdentifier(collectionItem) ?: "" }

        return ClickEventPayload(
            targetText = title,
            subTitle = subTitle,
            contentId = id,
            universalId = universalId,
            contentType = type,
            contentPartnership = contentPartnership,
            locationPosition = position,
            locationContainer = analyticsSection,
            analyticsPlacement = analyticsPlacement,
            linkBadge = analyticsBadge,
            analyticsPosition = analyticsPosition,
            railType = railType,
            templateId = layoutName,
            analyticsSectionTitle = newAnalyticsSection,
            isDeeplinkEvent = isDeeplinkEvent,
            immediately = immediately,
        )
    }
}
