/*
 * Turns a click interaction into an ad click event, but only while the stream's timeline context
 * describes an ad. Ad, break and index fields come from that context, and the stream data is
 * stamped with the current stream position.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.coordinator.events.InteractionEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.AdEventData
import com.veltavo.adtech.core.modules.events.AdEventFields
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.BaseEvent as ModuleInputEvent
import com.veltavo.adtech.core.modules.events.StreamEventData

internal fun createAdEvent(event: InteractionEvent, streamState: RelativeStreamState, coordinatorEventData: CoordinatorEventData): ModuleInputEvent? {
    // Outside an ad, no event is produced, and the caller then emits nothing for the interaction.
    val fields = streamState.timelineContext as? AdEventFields
        ?: return null
    val adEventData = AdEventData(
        coordinatorEventData,
        fields.ad,
        fields.adBreak,
        fields.adIndexInBreak,
        fields.adBreakIndex,
        fields.ad.duration
    )
    val streamEventData = StreamEventData(streamState, streamState.streamPosition)
    // The when covers every interaction subtype, so a new subtype will not compile until it is
    // mapped here.
    return when (event) {
        is InteractionEvent.Click -> AdEvent.AdClick(adEventData, streamEventData)
    }
}
