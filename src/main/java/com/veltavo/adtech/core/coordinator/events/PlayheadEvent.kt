/*
 * Contract for events that report a stream position paired with a Pdt value.
 */
package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt as TimeUtils

interface PlayheadEvent {
    val pdt: TimeUtils
    val position: Instant2
}
