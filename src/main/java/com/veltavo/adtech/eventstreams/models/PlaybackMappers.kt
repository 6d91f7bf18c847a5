/*
 * Translates core playback enums to event stream enums; each when is exhaustive without else, so a
 * new core constant stops compilation until it is mapped.
 */
package com.veltavo.adtech.eventstreams.models

import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.StreamType2

internal fun ContentMetadata2.toPlaybackStartType(): StreamProvider = when (this) {
    ContentMetadata2.USER_INITIATED -> StreamProvider.USER_INITIATED
    ContentMetadata2.AUTO -> StreamProvider.AUTO
    ContentMetadata2.CONTINUOUS -> StreamProvider.CONTINUOUS
    ContentMetadata2.END_CARD -> StreamProvider.END_CARD
}

internal fun StreamType2.toStreamType(): StreamType =
    when (this) {
        // Start-over streams are reported as LIVE and simulcast as CHANNEL.
        StreamType2.STARTOVER -> StreamType.LIVE
        StreamType2.SIMULCAST -> StreamType.CHANNEL
        StreamType2.VOD -> StreamType.VOD
    }
