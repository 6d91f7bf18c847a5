/*
 * Holds the payload behind each ad-break event.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

/**
 * Supplies adBreak and adBreakIndex itself and forwards other PlaybackEvent members to
 * coordinatorEventData; the private fields still count in equals and hashCode.
 */
data class AdBreakEventData internal constructor(
    private val coordinatorEventData: CoordinatorEventData,
    override val adBreak: AdBreak,
    private val adsTotalInBreak: Int,
    override val adBreakIndex: Int,
    private val duration: Duration,
    private val typeIndex: Int
) : PlaybackEvent.AdBreakEvent, PlaybackEvent by coordinatorEventData
