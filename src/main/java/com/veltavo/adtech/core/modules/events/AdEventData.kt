/*
 * Holds the payload shared by every ad event.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.Ad2 as Ad
import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak

/**
 * Supplies the ad, its break and both indexes itself and forwards the remaining PlaybackEvent
 * members to coordinatorEventData; private duration still counts in equals.
 */
data class AdEventData internal constructor(
    private val coordinatorEventData: CoordinatorEventData,
    override val ad: Ad,
    override val adBreak: AdBreak,
    override val adIndexInBreak: Int,
    override val adBreakIndex: Int,
    private val duration: Duration
) : PlaybackEvent.AdEvent, PlaybackEvent by coordinatorEventData
