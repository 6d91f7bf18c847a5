/*
 * Closed set of event tags: each event class passes one tag's string to BaseEvent as its key.
 * Listeners read these strings as the event's key.
 */
package com.veltavo.luna.analytics

/**
 * base event types
 */
sealed class EventType(val tag: String) {
    object PipEnterType : EventType("PiPEnter")
    object PipExitType : EventType("PiPExit")
    object PageLoadType : EventType("page-load")
    object TabPageLoadType : EventType("tab-page-load")
    object MenuItemClickedType : EventType("nav-bar-item-click")
    object CollectionFilterLoadType : EventType("collection-filter-load")
    object PageRefreshType : EventType("page-refresh")
    object PageLoadErrorType: EventType("page-load-error")
}
