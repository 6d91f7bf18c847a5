/*
 * Maps a playback event to a Nielsen payload type: ad events give AD, and every other event gives
 * CONTENT.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

internal fun PlaybackEvent.toPayloadType(): RegionalNielsenPayload.NielsenPayloadType {
    return when (this) {
        is PlaybackEvent.AdEvent -> RegionalNielsenPayload.NielsenPayloadType.AD
        else -> RegionalNielsenPayload.NielsenPayloadType.CONTENT
    }
}
