/*
 * Holds the attributes of a dynamic pause-ad request error: playback, playhead and error
 * attributes are delegated to their constructor arguments, and no ad data is included. The
 * reporter's logError builds it from the paused playhead.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.pauseads.telemetry.events.DynamicPauseAdRequestErrorEvent
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

internal data class NonLinearPauseRequestErrorAttributeImpl(
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val errorAttributes: NamedAttributes
) : DynamicPauseAdRequestErrorEvent.DynamicPauseAdRequestAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    NamedAttributes by errorAttributes
