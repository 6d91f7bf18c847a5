/*
 * Declares the sealed family of interaction events; its one case, Click, carries a position and a
 * Pdt value.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils

sealed class InteractionEvent : PlayerEvent(), PlayheadEvent {
    data class Click(
        override val position: Instant2,
        override val pdt: TimeUtils
    ) : InteractionEvent()
}
