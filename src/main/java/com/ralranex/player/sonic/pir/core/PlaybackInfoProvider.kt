/*
 * Declares where the resolver gets Sonic playback info: one fetch for video and one for channels.
 * Each takes a request payload and returns a Flowable response stream.
 */
package com.ralranex.player.sonic.pir.core

import com.ralranex.player.sonic.pir.model.request.ChannelPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.VideoPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.SimplePlaybackResponse
import io.reactivex.Flowable

/**
 * A definition for the PlaybackInfoProvider that is used by Sonic Playback Info Resolver
 *
 */
interface PlaybackInfoProvider {
    /**
     * The resolver uses only the first emission of this stream.
     */
    fun fetchVideoPlaybackInfo(request: VideoPlaybackInfoRequestPayload): Flowable<DetailedPlaybackResponse>
    fun fetchChannelPlaybackInfo(request: ChannelPlaybackInfoRequestPayload): Flowable<SimplePlaybackResponse>
}
