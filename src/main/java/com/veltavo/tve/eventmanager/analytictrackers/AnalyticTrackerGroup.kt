/*
 * Bundles five constructor-supplied listeners into one list of EventListener, so callers can
 * register or walk them together.
 */
package com.veltavo.tve.eventmanager.analytictrackers

import com.veltavo.luna.analytics.EventListener

class AnalyticTrackerGroup(
    private val collectionFilterEventManager: CollectionFilterEventTracker,
    private val browseEventInteractionManager: EventListener,
    private val navItemClickEventManager: NavItemClickEventTracker,
    private val tabbedPageBrowseEventManager: TabbedPageBrowseEventTracker,
    private val stateEventManager: PipStateEventTracker
) {

    /**
     * Rebuilt on every read in constructor order, and it returns the same instances each time.
     */
    val trackers: List<EventListener>
        get() = listOf(
            collectionFilterEventManager,
            browseEventInteractionManager,
            navItemClickEventManager,
            tabbedPageBrowseEventManager,
            stateEventManager
        )
}
