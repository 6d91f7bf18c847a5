/*
 * Page load event whose map must be supplied, since it has no default.
 */
package com.veltavo.luna.analytics

data class PageLoad(override val value: Map<String,String>):
    BaseEvent(EventType.PageLoadType.tag,value)
