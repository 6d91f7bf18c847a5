package com.veltavo.videoplayer.common.plugin.ads.ssai

import io.reactivex.Observable

/**
 * CONFIG only types the implementation; no method here takes it.
 */
interface SsaiAdService<CONFIG> {
    // Requests the ad-enabled stream URL for the given video.
    fun requestAdUrl(isLiveStream: Boolean, videoId: String, playbackSessionId: String): Observable<String>
}
