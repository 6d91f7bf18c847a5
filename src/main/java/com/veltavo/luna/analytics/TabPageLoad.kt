/*
 * Tab page load event whose factory fills in the route and loading time.
 */
package com.veltavo.luna.analytics

data class TabPageLoad(override val value: Map<String, String> = mutableMapOf()) :
    BaseEvent(EventType.TabPageLoadType.tag, value)
