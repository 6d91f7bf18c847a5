/*
 * Checks two outcomes of SonicPlaybackInfoResolver when it is wired with the real mappers and a
 * fake provider. In the first, the video id must reach the outgoing request, and a DASH stream
 * with a license key URL must come back as one Widevine DASH stream info. In the second, a
 * geoblocked HTTP 403 failure must come back as a ResolverResult.Error that holds a ServerError
 * and the status code. Each test builds a new resolver around its own FakeProvider and blocks
 * until the result arrives.
 */
package com.ralranex.player.sonic.pir.core

import com.ralranex.player.sonic.pir.mapper.CapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.DeviceMediaCapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.PlaybackInfoRequestMapper
import com.ralranex.player.sonic.pir.mapper.SonicErrorMapper
import com.ralranex.player.sonic.pir.mapper.SonicPlayableMapper
import com.ralranex.player.sonic.pir.model.request.ChannelPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.request.VideoPlaybackInfoRequestPayload
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.ErrorCode
import com.ralranex.player.sonic.pir.model.response.ErrorResponse
import com.ralranex.player.sonic.pir.model.response.MediaState
import com.ralranex.player.sonic.pir.model.response.SimplePlaybackResponse
import com.ralranex.player.sonic.pir.model.response.SonicStreamInfo
import com.ralranex.player.sonic.pir.model.response.StreamType
import com.veltavo.player.common.errors.PlayerError
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.player.common.playbackinfo.capabilities.HTTP
import com.veltavo.player.common.playbackinfo.capabilities.LastKnownStatus
import com.veltavo.player.common.playbackinfo.capabilities.Manifests
import com.veltavo.player.common.playbackinfo.capabilities.ManifestsFormats
import com.veltavo.player.common.playbackinfo.capabilities.Network
import com.veltavo.player.common.playbackinfo.capabilities.Protocols
import com.veltavo.player.common.playbackinfo.capabilities.Video
import com.veltavo.player.common.playbackinfo.capabilities.VideoDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSink
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.VideoSinkLastKnownStatus
import io.reactivex.Flowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Loading a playable through the resolver: the device's capabilities go out with the video
 * request, and the answer becomes a playable or a classified error.
 */
@RunWith(RobolectricTestRunner::class)
class SonicPlaybackInfoResolverTest {
    /**
     * The id "video-1" is the value the first test expects as the request's videoId, so the
     * request mapping must carry ContentMetadata.id through unchanged.
     */
    private val metadata = ContentMetadata(id = "video-1", title = "T", subtitle = "S", collectionId = "c")
    /**
     * Fixed display sizes and empty decoding lists: no test asserts on these values, they only
     * have to be accepted by CapabilitiesMapper.
     */
    private val capabilities = Capabilities(
        null,
        DisplayProperties(1080, 1920, 720, 1280, null),
        VideoDecodingCapabilities(emptyList(), emptyList()),
        AudioDecodingCapabilities(emptyList(), emptyList(), emptyList()),
    )
    /**
     * Every codec, protection and sink list is empty here, so the request carries no codec or DRM
     * preferences, and the tests cannot depend on them.
     */
    private val mediaCapabilities = DeviceMediaCapabilities(
        Manifests(ManifestsFormats()),
        Codecs(Video(emptyList(), emptyList()), Audio(emptyList())),
        ContentProtection(emptyList()),
        DevicePlatform(
            Network(Capability(Protocols(HTTP(true))), LastKnownStatus("wifi")),
            VideoSink(VideoSinkCapabilities(emptyList(), emptyList()), VideoSinkLastKnownStatus(1280, 720)),
        ),
    )

    /**
     * Replays one prepared answer for every video request and keeps the last request it received,
     * so a test can inspect what the resolver sent; a later call overwrites videoRequest.
     */
    private class FakeProvider(private val answer: Flowable<DetailedPlaybackResponse>) : PlaybackInfoProvider {
        var videoRequest: VideoPlaybackInfoRequestPayload? = null

        override fun fetchVideoPlaybackInfo(request: VideoPlaybackInfoRequestPayload): Flowable<DetailedPlaybackResponse> {
            videoRequest = request
            return answer
        }

        // Returns an empty stream; neither test resolves a channel, so nothing from this path is
        // asserted.
        override fun fetchChannelPlaybackInfo(request: ChannelPlaybackInfoRequestPayload): Flowable<SimplePlaybackResponse> =
            Flowable.empty()
    }

    /**
     * The resolver uses real mappers rather than fakes, so the assertions cover the whole chain
     * from provider response or error to ResolverResult; the second argument is null in both
     * tests.
     */
    private fun resolver(provider: PlaybackInfoProvider) = SonicPlaybackInfoResolver(
        provider,
        null,
        CapabilitiesMapper(),
        DeviceMediaCapabilitiesMapper(),
        PlaybackInfoRequestMapper(),
        SonicPlayableMapper(SonicErrorMapper()),
    )

    /**
     * Passes the fixed session id, false and two nulls; blockingGet waits on the test thread, so
     * the assertions run only after the provider's Flowable has been consumed.
     */
    private fun resolve(provider: PlaybackInfoProvider) =
        resolver(provider).resolve(metadata, capabilities, mediaCapabilities, "session-1", false, null, null).blockingGet()

    @Test
    fun resolvesVideoToWidevineDashStream() {
        // The answer has one stream, and single() below depends on the mapping keeping it as
        // exactly one stream info.
        val response = DetailedPlaybackResponse().apply {
            streams = listOf(
                SonicStreamInfo(
                    url = "http://127.0.0.1/video-1/manifest.mpd",
                    type = "DASH",
                    cdn = "cdn-a",
                    protection = MediaState().apply {
                        // The license server URL sits at protection.markers.secondary.key; the
                        // assertions expect it as drm.licenseServerUrl with schema WIDEVINE, so
                        // the mapping must read it from this nested place.
                        markers = MediaState.Labels().apply {
                            secondary = MediaState.KeyValue().apply { key = "http://127.0.0.1/license" }
                        }
                    },
                    streamMode = StreamType.VOD,
                )
            )
        }
        val provider = FakeProvider(Flowable.just(response))

        // If the resolver returns an error instead, this cast throws ClassCastException and the
        // test fails there rather than at an assertion.
        val result = resolve(provider) as ResolverResult.Success

        assertEquals("video-1", provider.videoRequest?.videoId)
        // single() fails when the playable has zero streams or more than one.
        val stream = result.playable.streamInfos.single()
        assertEquals("http://127.0.0.1/video-1/manifest.mpd", stream.url)
        assertEquals(MediaRepresentationType.DASH, stream.mediaRepresentationType)
        assertEquals(DrmSchema.WIDEVINE, stream.drm?.schema)
        assertEquals("http://127.0.0.1/license", stream.drm?.licenseServerUrl)
    }

    @Test
    fun geoblockedAnswerBecomesServerError() {
        // errorCode is set after construction through apply; the 403 given here is the statusCode
        // expected in httpErrorContext.
        val error = ErrorResponse(httpErrorCode = 403, url = "http://127.0.0.1/playback", errorType = ErrorResponse.ErrorType.HTTP)
            .apply { errorCode = ErrorCode.Geoblocked }

        // The provider fails instead of emitting. The resolver has to turn that failure into an
        // Error value, since a propagated exception would make blockingGet throw and the cast
        // would never run.
        val result = resolve(FakeProvider(Flowable.error(error))) as ResolverResult.Error

        // A geoblocked code is expected to be classified as a server error, not as a client or
        // network error.
        assertTrue(result.apiErrorCode is PlayerError.ServerError)
        assertEquals(403, result.httpErrorContext?.statusCode)
    }
}
