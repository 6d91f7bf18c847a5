package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.AdBreakKind as AdBreakAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBaseEvent

/**
 * Defines the attributes for AdBreakEvents
 *
 * @property adBreakAttributes [AdBreakAttributes] of the current adBreak
 * @property playbackAttributes [PlaybackAttributes] of the current playback
 * @property playheadAttributes [PlayheadAttributes] of the current playback
 *
 * All attributes are delegated to the wrapped attribute objects.
 */
data class AdBreakEventAttributesImpl(
    val adBreakAttributes: AdBreakAttributes,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes
) : AdBreakBaseEvent.AdBreakEventAttributes,
    AdBreakAttributes by adBreakAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes
