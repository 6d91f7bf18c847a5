package com.veltavo.tve.player.playbackinforesolver

import com.veltavo.adtech.sdk.defaultsdk.SdkSessionConfig
import com.veltavo.player.common.models.StreamMode
import com.ralranex.player.sonic.pir.core.WisteriaParamsProvider
import io.reactivex.Single

/**
 * @property defaultAdTechSdk ad tech SDK used to fetch the wisteria params
 */
class AdTechPlaybackInfoResolver(private val defaultAdTechSdk: SdkSessionConfig) : WisteriaParamsProvider {
    /**
     * Fetch wisteria params
     *
     * @param streamMode current player stream mode
     * @param contentId id of the content being played
     * @param playbackSessionId session id used to identify the playback session
     */
    override fun fetchWisteriaParams(streamMode: StreamMode, contentId: String, playbackSessionId: String): Single<String> {
        // The interface hands over streamMode first, but the SDK call takes it last, so the
        // arguments are reordered here rather than passed straight through.
        return defaultAdTechSdk.playerConfig.fetchStreamUrl(contentId, playbackSessionId, streamMode)
    }
}
