/*
 * Page refresh event holding the route and timing strings from its factory.
 */
package com.veltavo.luna.analytics

data class PageRefresh(override val value: Map<String,String>):
    BaseEvent(EventType.PageRefreshType.tag,value)
