/*
 * Event whose key is the page-load tag, which it shares with PageLoad.
 */
package com.veltavo.luna.analytics

data class PageShown(override val value : Map<String,String> = mutableMapOf()):
    BaseEvent(EventType.PageLoadType.tag, value)
