/*
 * Declares how the player asynchronously fetches a stream URL for a video, username and stream
 * mode.
 */
package com.veltavo.adtech.sdk.defaultsdk

import com.veltavo.player.common.models.StreamMode
import io.reactivex.Single

interface StreamUrlProvider {
    fun fetchStreamUrl(
        videoId: String,
        username: String,
        streamMode: StreamMode,
    ): Single<String>
}
