/*
 * Turns widget item interactions into click analytics payloads for the event tracker. handleClick
 * is the only public entry: it dispatches on the sealed click type. Load-more clicks build a small
 * payload directly, while info-button and long clicks go through trackClick, which fills the
 * content fields from the ContentModel. The badge checker is asked again on each info or long
 * click, so the "New" label follows the flag at that moment. No state is kept between calls.
 */
package com.veltavo.tve.eventmanager.screeneventtriggers

import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.presentation.badge.NewBadgeChecker
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType

@Suppress("detekt.LongParameterList")
class WidgetEventTrigger(private val eventTracker: EventTracker, private val badgingUseCase: NewBadgeChecker) {

    /**
     * Every payload built here is marked as not live and as an entry point. contentLocation falls
     * back from internalName to sectionTitle and then to an empty string, so it is never null.
     */
    private fun trackClick(
        contentModel: ContentModel,
        position: Int,
        elementType: ElementType,
        componentType: ComponentType,
        badgeLabel: String?
    ) {
        eventTracker.trackClickEvent(
            ClickEventPayload(
                contentId = contentModel.id,
                universalId = showIdIfShow(contentModel),
                collectionId = contentModel.collectionId,
                contentType = contentModel.type.contentTypeName(),
                locationPosition = position,
                element = elementType.value,
                targetText = contentModel.title,
                linkBadge = badgeLabel,
                locationContainer = componentType.value,
                contentLocation = contentModel.internalName ?: contentModel.sectionTitle ?: "",
                isLive = false,
                isEntryPoint = true
            )
        )
    }

    /**
     * A null type, or any kind other than the three listed, maps to null, so the payload's
     * contentType is null for it.
     */
    private fun ContentType?.contentTypeName(): String? =
        when (this) {
            ContentType.MovieKind -> "show"
            ContentType.Video -> "video"
            ContentType.Link -> "link"
            else -> null
        }

    /**
     * universalId is reported only for MovieKind content, so videos and links send null even when
     * the model carries one.
     */
    private fun showIdIfShow(contentModel: ContentModel): String? =
        if (contentModel.type == ContentType.MovieKind) contentModel.universalId else null

    /**
     * Load-more clicks carry no ContentModel, so the target text serves as both target and
     * location, and the position is fixed at 0.
     */
    private fun trackLoadMore(loadMore: WidgetItemClickType.WidgetItemLoadMoreButtonClick) {
        eventTracker.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                targetText = loadMore.targetText,
                element = ElementType.LOADMORE.value,
                locationContainer = ComponentType.EPISODELIST.value,
                contentLocation = loadMore.targetText,
            )
        )
    }

    /**
     * The info-button click type carries no position, so these clicks always report position 0 in
     * the EPISODELIST container.
     */
    private fun trackInfoClick(infoButtonClick: WidgetItemClickType.WidgetItemInfoButtonClick) {
        trackClick(
            infoButtonClick.listItemModel,
            0,
            ElementType.INFOBUTTON,
            ComponentType.EPISODELIST,
            newBadgeLabel(infoButtonClick.isNew)
        )
    }

    private fun trackLongClick(longClick: WidgetItemClickType.WidgetItemLongClick) {
        // Long clicks from continue watching are reported as removals, and all other long clicks
        // as favourite-button clicks, both in the CONTENTGRID container.
        trackClick(
            longClick.listItemModel,
            longClick.position,
            if (longClick.isFromContinueWatching) ElementType.REMOVE_FROM_CONTINUE_WATCHING else ElementType.FAVBUTTON,
            ComponentType.CONTENTGRID,
            newBadgeLabel(longClick.isNew)
        )
    }

    /**
     * The label is sent only when the feature check passes and isNew is exactly true, so a null
     * isNew counts as not new.
     */
    private fun newBadgeLabel(isNew: Boolean?): String? =
        if (badgingUseCase.isNewBadgeEnabled() && isNew == true) {
            "New"
        } else {
            null
        }

    /**
     * The when is exhaustive over the sealed class, so a new subclass will not compile until it
     * gets a branch here.
     */
    fun handleClick(widgetItemClickType: WidgetItemClickType) =
        when (widgetItemClickType) {
            is WidgetItemClickType.WidgetItemLoadMoreButtonClick -> trackLoadMore(widgetItemClickType)
            is WidgetItemClickType.WidgetItemInfoButtonClick -> trackInfoClick(widgetItemClickType)
            is WidgetItemClickType.WidgetItemLongClick -> trackLongClick(widgetItemClickType)
        }
}
