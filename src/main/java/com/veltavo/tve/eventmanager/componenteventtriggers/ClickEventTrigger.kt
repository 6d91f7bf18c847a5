/*
 * Reports a tap on a content item. A click payload is built from the item, position and renderer,
 * enriched with browse info for the current screen, and sent to EventTracker. Afterwards,
 * depending on the renderer and the item, extra network or show events built by EventFactory are
 * dispatched through the TrackerRegistry.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.eventmanager.ClickEventMapper
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventmanager.mapper.ClickModelMapper
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.extensions.isCircleContentGrid
import com.veltavo.tve.extensions.isGenericShowBlueprintPage
import com.veltavo.tve.presentation.providers.NetworkStateChecker

class ClickEventTrigger(
    private val eventManager: EventTracker,
    private val clickEventDataMapper: ClickModelMapper,
    private val browseInfoStorageHandler: ClickEventMapper,
    private val tveAppAnalytics: TrackerRegistry,
    private val tvePlatformProvider: NetworkStateChecker
) : ClickEventListener {

    override fun triggerClickEvent(
        collectionItem: ContentItem,
        position: Int,
        componentRenderer: ComponentRenderer,
        targetText: String?,
        immediately: Boolean
    ) {
        // targetText is passed on as the section title of the click model.
        val clickPayload = clickEventDataMapper.buildClickModel(
            collectionItem = collectionItem,
            position = position,
            item = componentRenderer,
            sectionTitle = targetText,
            immediately = immediately
        )
        // Assigned before tracking so that the sent payload already carries browse info built from
        // the screen name current at click time.
        clickPayload.browseInfoPayload = browseInfoStorageHandler.createClickEventModel(
            screenName = eventManager.getScreenInfo().screenName,
            clickEventPayload = clickPayload
        )
        eventManager.trackClickEvent(clickPayload)
        // Circle content grids also report the item's network; nothing extra is dispatched when
        // the item has no collection info or no network.
        if (componentRenderer.isCircleContentGrid()) {
            collectionItem.collectionItemInfo?.network?.let {
                tveAppAnalytics.dispatch(
                    EventFactory.createNetworkEvent(it)
                )
            }
        }

        // A renderer without a page counts as not being a generic show blueprint page.
        val isGenericShowBlueprint = componentRenderer.page?.isGenericShowBlueprintPage() ?: false
        // Show events are considered only for MovieKind items outside generic show blueprint
        // pages, and only when the item has a show id.
        if (collectionItem.contentType == ContentType.MovieKind && !isGenericShowBlueprint) {
            collectionItem.show?.showId?.let {
                if (!tvePlatformProvider.isNetworkAvailable()) {
                    tveAppAnalytics.dispatch(
                        EventFactory.createShowEvent(it)
                    )
                }
            }
        }
    }
}
