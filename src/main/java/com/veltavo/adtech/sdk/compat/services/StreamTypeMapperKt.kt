/*
 * Classifies a stream by its mode. Channel streams are simulcast and both start-over modes are
 * start-over. Any other mode, or a null mode, counts as VOD.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode

internal fun StreamInfo.toStreamType(): StreamType2 {
    return streamMode.modeToStreamType()
}

internal fun StreamMode?.modeToStreamType(): StreamType2 {
    return when (this) {
        is StreamMode.Channel -> StreamType2.SIMULCAST
        is StreamMode.StartOverLive, is StreamMode.StartOverOnNow -> StreamType2.STARTOVER
        else -> StreamType2.VOD
    }
}
