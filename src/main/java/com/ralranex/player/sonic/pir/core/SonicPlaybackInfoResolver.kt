/*
 * Resolves a content item into a ResolverResult by building a Sonic request from the device
 * capabilities and passing it to PlaybackInfoProvider. When a WisteriaParamsProvider is present,
 * resolve first fetches the wisteria parameters. fetchPlaybackInfo then picks the channel or video
 * call by stream mode, converts both capability models through the mappers and sends the payload.
 * The first response becomes a result through SonicPlayableMapper, and provider errors become an
 * error result rather than a failed Single.
 */
package com.ralranex.player.sonic.pir.core

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.ralranex.player.sonic.pir.mapper.CapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.DeviceMediaCapabilitiesMapper
import com.ralranex.player.sonic.pir.mapper.PlaybackInfoRequestMapper
import com.ralranex.player.sonic.pir.mapper.SonicPlayableMapper
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.SimplePlaybackResponse
import io.reactivex.Single

/**
 * Resolver for Sonic API orchestrating all cross module components and returns [ResolverResult]
 *
 */
class SonicPlaybackInfoResolver(
    private val playbackInfoProvider: PlaybackInfoProvider,
    private val wisteriaParamsProvider: WisteriaParamsProvider?,
    private val capabilitiesMapper: CapabilitiesMapper,
    private val deviceMediaCapabilitiesMapper: DeviceMediaCapabilitiesMapper,
    private val playbackInfoRequestMapper: PlaybackInfoRequestMapper,
    private val resolverResultMapper: SonicPlayableMapper
) : PlaybackInfoResolver {

    override fun resolve(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        isPipSupportDeviceEnabled: Boolean,
        appLanguageCode: String?,
        playerUserPreferencesData: PlayerUserPreferencesData?
    ): Single<ResolverResult> {
        // The elvis branch runs only when no WisteriaParamsProvider was given, and it sends the
        // request with null wisteria properties. With a provider, the fetch waits until the params
        // Single emits. An error from fetchWisteriaParams surfaces as a failed Single, because the
        // error mapping exists only inside fetchPlaybackInfo.
        return wisteriaParamsProvider?.fetchWisteriaParams(
            streamMode = contentMetadata.initialStreamMode,
            contentId = contentMetadata.id,
            playbackSessionId = playbackSessionId
        )?.flatMap { wisteriaParams ->
            resolveWithWisteriaParams(contentMetadata, capabilities, deviceMediaCapabilities, wisteriaParams)
        } ?: fetchPlaybackInfo(
            contentMetadata = contentMetadata,
            capabilities = capabilities,
            deviceMediaCapabilities = deviceMediaCapabilities,
            null
        )
    }

    /**
     * Serves as the flatMap step, so the fetched params fill the last argument of
     * fetchPlaybackInfo.
     */
    private fun resolveWithWisteriaParams(
        metadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        wisteriaParams: String
    ) = fetchPlaybackInfo(metadata, capabilities, deviceMediaCapabilities, wisteriaParams)

    /**
     * Only StreamMode.Channel takes the channel path, and every other mode is treated as video.
     * The mappers and the provider call run when this method is invoked, so exceptions they throw
     * escape directly. firstOrError keeps the first emission, and an empty stream yields
     * NoSuchElementException. onErrorReturn turns that, like any provider or mapping error, into a
     * resolver error.
     */
    private fun fetchPlaybackInfo(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,

        wisteriaParams: String?
    ): Single<ResolverResult> =
        if (contentMetadata.initialStreamMode == StreamMode.Channel) playbackInfoProvider
            .fetchChannelPlaybackInfo(
                playbackInfoRequestMapper.mapChannelRequest(
                    channelId = contentMetadata.id,
                    sDeviceInfo = capabilitiesMapper.mapDeviceInfo(capabilities),
                    deviceMediaCapabilities = deviceMediaCapabilitiesMapper.mapDeviceMediaCapabilities(
                        deviceMediaCapabilities
                    ),
                    wisteriaProperties = wisteriaParams
                )
            )
            .firstOrError()
            .map { mapChannelResult(contentMetadata, it) }
            .onErrorReturn(::mapChannelError)
        else
            playbackInfoProvider.fetchVideoPlaybackInfo(
                playbackInfoRequestMapper.mapVideoRequest(
                    videoId = contentMetadata.id,
                    sDeviceInfo = capabilitiesMapper.mapDeviceInfo(capabilities),
                    sDeviceMediaCapabilities = deviceMediaCapabilitiesMapper.mapDeviceMediaCapabilities(
                        deviceMediaCapabilities
                    ),
                    wisteriaProperties = wisteriaParams
                )
            )
                .firstOrError()
                .map { mapVideoResult(contentMetadata, it) }
                .onErrorReturn(::mapVideoError)

    /**
     * Channel and video responses go to separate toResolverResult overloads, selected by the
     * response type.
     */
    private fun mapChannelResult(
        metadata: ContentMetadata,
        playbackResponse: SimplePlaybackResponse
    ) = resolverResultMapper.toResolverResult(playbackResponse, metadata)

    /**
     * Acts as the onErrorReturn handler, so an error reaching it becomes a normal emission of an
     * error ResolverResult.
     */
    private fun mapChannelError(throwable: Throwable) = resolverResultMapper.toResolverError(throwable)

    private fun mapVideoResult(
        metadata: ContentMetadata,
        playbackResponse: DetailedPlaybackResponse
    ) = resolverResultMapper.toResolverResult(playbackResponse, metadata)

    private fun mapVideoError(throwable: Throwable) = resolverResultMapper.toResolverError(throwable)
}
