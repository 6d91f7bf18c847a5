/*
 * ViewModel that keeps a settable position and sends collection-item selection events to the
 * tracker registry only when the current page is a tabbed shows page.
 */
package com.veltavo.tve.ui.components.viewmodels

import androidx.lifecycle.ViewModel
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Page
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.extensions.isTabbedShowsPage

class AnalyticsViewModel(private val tveAppAnalytics: TrackerRegistry) : ViewModel() {
    /**
     * This is set directly or through resetPosition, and this class never reads it.
     */
    var position = 0
    fun resetPosition(newPage: Int) {
        position = newPage
    }
    /**
     * A null page sends no event.
     */
    fun trackItemSelection(page: Page?, collectionItem: ContentItem) {
        if (page != null && page.isTabbedShowsPage()) {
            tveAppAnalytics.dispatch(EventFactory.createCollectionItemEvent(collectionItem))
        }
    }

    companion object {
        const val MAX_ITEMS = 8
    }
}
