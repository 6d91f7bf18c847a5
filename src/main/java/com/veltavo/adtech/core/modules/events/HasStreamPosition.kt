/*
 * Marks events that expose a stream PlaybackPosition2 from the models package.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.PlaybackPosition2

interface HasStreamPosition : Event {
    val streamPosition: PlaybackPosition2
}
