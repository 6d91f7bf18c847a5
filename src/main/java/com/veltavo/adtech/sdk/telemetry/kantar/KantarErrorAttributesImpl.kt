/*
 * Builds the attributes of a KantarErrorEvent from a KantarErrorPayload, taking the ad break id,
 * ad id, error message and both playhead positions from the payload once, at construction.
 */
package com.veltavo.adtech.sdk.telemetry.kantar

import com.veltavo.adtech.kantar.module.KantarErrorPayload
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.ralranex.adtech.common.Position

internal class KantarErrorAttributesImpl(
    errorPayload: KantarErrorPayload
) : KantarErrorEvent.KantarErrorEventAttributes {

    override val playbackId = errorPayload.adBreakId
    override val streamPosition = Position(errorPayload.playhead.streamPosition.millis)
    override val contentPosition = Position(errorPayload.playhead.contentPosition.millis)

    /**
     * The player state and manifest type are fixed constants, so every Kantar error reports
     * BACKGROUND and STATIC.
     */
    override val kind = PlayerState.BACKGROUND
    override val contentId = errorPayload.adId
    override val label = errorPayload.error.message

    override val streamingManifestType = PlaybackAttributes.PlaybackSource.STATIC
}
