/*
 * Contract for requesting playback data: a channel or video request object goes in, and the
 * matching V3 response is emitted as a Flowable stream.
 */
package com.veltavo.sonicclient.apis

import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import io.reactivex.Flowable

interface PlaybackApi {

    fun fetchChannelPlayback(
        playbackInfoRequest: SChannelPlaybackInfo
    ): Flowable<SChannelPlaybackResponseV3>

    fun fetchVideoPlayback(playbackInfoRequest: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3>
}
