/*
 * Merges the Event marker with the timeline model into one type.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2

interface TimelineEventData : Event, Timeline2
