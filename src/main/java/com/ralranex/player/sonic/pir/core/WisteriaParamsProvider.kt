/*
 * Supplies the wisteria parameter string for a stream mode, content id and playback session.
 */
package com.ralranex.player.sonic.pir.core

import com.veltavo.player.common.models.StreamMode
import io.reactivex.Single

interface WisteriaParamsProvider {
    fun fetchWisteriaParams(
        streamMode: StreamMode,
        contentId: String,
        playbackSessionId: String
    ): Single<String>
}
