/*
 * Reads the remote media client's current item to classify the interrupted content. Buffered
 * streams become VOD with the approximate playback position, and live streams become Live. A
 * missing client, a null or empty content id, or any other stream type gives Unknown.
 */
package com.veltavo.player.cast.session

import com.veltavo.player.cast.data.InterruptedContentType
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.framework.CastSession

fun CastSession.getInterruptedContentType(): InterruptedContentType = remoteMediaClient?.let { client ->
    val id = client.currentItem?.media?.contentId
    return@let if (id.isNullOrEmpty()) InterruptedContentType.Unknown
    else {
        val position = client.approximateStreamPosition
        when (client.currentItem?.media?.streamType) {
            MediaInfo.STREAM_TYPE_BUFFERED -> {
                InterruptedContentType.VOD(position)
            }
            MediaInfo.STREAM_TYPE_LIVE -> {
                InterruptedContentType.Live
            }
            else -> {
                InterruptedContentType.Unknown
            }
        }
    }
} ?: InterruptedContentType.Unknown
