/*
 * Declares an event id, a completion flag, caption settings and a PlayerDimensions-typed offset.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.core.models.ClosedCaptionSettings

interface EventData {
    val eventId: String
    val offset: PlayerDimensions
    val isComplete: Boolean
    val metadata: ClosedCaptionSettings
}
