package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

/**
 * @return NULL if extras are NULL or the value for the PIR stream mode extra is not a String or is blank
 */
fun Playable.getPirStreamMode(): String? =
    (extras?.get("PIR_STREAM_MODE_EXTRAS_KEY") as? String).nullIfBlank()

/**
 * If several streams share this type, the first one in list order wins.
 */
fun Playable.getFallbackStream(): StreamInfo? =
    streamInfos.firstOrNull { it.type == StreamInfo.Type.FALLBACK }

fun Playable.getPrimaryStream(): StreamInfo? =
    streamInfos.firstOrNull { it.type == StreamInfo.Type.PRIMARY }

fun getPlaybackType(playable: Playable): PlaybackAttributes.PlaybackSource {
    val streamMode = playable.getPrimaryStream()?.streamMode
    // Only a primary stream in Vod mode counts as static. A missing primary stream or mode counts
    // as dynamic.
    return if (StreamMode.Vod == streamMode) {
        PlaybackAttributes.PlaybackSource.STATIC
    } else {
        PlaybackAttributes.PlaybackSource.DYNAMIC
    }
}
