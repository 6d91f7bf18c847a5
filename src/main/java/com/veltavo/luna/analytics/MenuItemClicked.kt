/*
 * Navigation-bar item click event whose parameters default to an empty map.
 */
package com.veltavo.luna.analytics

data class MenuItemClicked(override val value: Map<String, String> = mutableMapOf()) :
    BaseEvent(EventType.MenuItemClickedType.tag, value)
