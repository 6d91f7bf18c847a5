/*
 * Page load error event whose map must be passed in explicitly.
 */
package com.veltavo.luna.analytics

data class PageLoadError(override val value: Map<String, String>) : BaseEvent(EventType.PageLoadErrorType.tag, value)
