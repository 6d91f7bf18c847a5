package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event

/**
 * Marker interface for events that carry [StreamEventInfo].
 */
interface ChapterEventSource : Event, StreamEventInfo
