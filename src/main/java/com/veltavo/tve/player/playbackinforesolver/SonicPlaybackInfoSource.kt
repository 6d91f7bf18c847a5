package com.veltavo.tve.player.playbackinforesolver

import com.veltavo.sonicclient.apis.PlaybackApi
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.ralranex.player.sonic.pir.core.PlaybackInfoProvider
import com.ralranex.player.sonic.pir.model.request.ChannelPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.VideoPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.SimplePlaybackResponse
import io.reactivex.Flowable

/**
 * @property toPlaybackV3Mapper Mapper class used to convert Sonic response objects to player response objects
 * @property sonicClient Implementation used to make requests to sonic
 * @property toSonicPlaybackInfoMapper Mapper class used to convert player request objects to Sonic request objects
 */
class SonicPlaybackInfoSource(
    private val sonicClient: PlaybackApi,
    private val toPlaybackV3Mapper: SonicPlaybackMapper,
    private val toSonicPlaybackInfoMapper: PlaybackInfoRequestMapper
) : PlaybackInfoProvider {
    override fun fetchChannelPlaybackInfo(channelPlaybackInfo: ChannelPlaybackInfoRequestPayload): Flowable<SimplePlaybackResponse> {
        // A response with no playback body maps to null, which RxJava turns into an error on the
        // stream (it carries no null items).
        return sonicClient.fetchChannelPlayback(toSonicPlaybackInfoMapper.mapChannelPlaybackInfo(channelPlaybackInfo))
            .map { response: SChannelPlaybackResponseV3 -> toPlaybackV3Mapper.mapChannelPlayback(response.playback ?: return@map null) }
    }

    override fun fetchVideoPlaybackInfo(videoPlaybackInfoRequestPayload: VideoPlaybackInfoRequestPayload): Flowable<DetailedPlaybackResponse> {
        // As with channels, a missing playback body gives a null item, an error on the stream,
        // and the mapper never sees null input.
        return sonicClient.fetchVideoPlayback(toSonicPlaybackInfoMapper.mapVideoPlaybackInfo(videoPlaybackInfoRequestPayload))
            .map { response ->
                toPlaybackV3Mapper.mapVideoPlayback(
                    response.playback ?: return@map null
                )
            }
    }
}
