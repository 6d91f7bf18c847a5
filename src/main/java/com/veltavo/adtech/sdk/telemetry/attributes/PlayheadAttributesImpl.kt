/*
 * Serializable data holder for the stream and content playhead positions. Unlike the playback
 * holder, it is public.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.ralranex.adtech.common.Position as PlaybackTime
import kotlinx.serialization.Serializable

@Serializable
data class PlayheadAttributesImpl(
    override val streamPosition: PlaybackTime,
    override val contentPosition: PlaybackTime
) :
    PlayheadAttributes
