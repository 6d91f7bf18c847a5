/*
 * Collection filter load event whose parameters default to an empty map.
 */
package com.veltavo.luna.analytics

data class CollectionFilterLoad(override val value: Map<String, String> = mutableMapOf()) :
    BaseEvent(EventType.CollectionFilterLoadType.tag, value)
