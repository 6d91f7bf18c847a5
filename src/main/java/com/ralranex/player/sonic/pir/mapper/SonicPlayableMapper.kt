/*
 * Builds a ResolverResult from a playback response. A response carrying a config error becomes an
 * Error through SonicErrorMapper; anything else, including null, becomes a Success Playable. The
 * stream, DRM, URL and type fields are all read from the single source chosen by selectBestSource.
 * Skip markers and the end-of-video time are read only when the response is a
 * DetailedPlaybackResponse. The metadata is serialized to JSON with Jackson for the timeline
 * payload.
 */
package com.ralranex.player.sonic.pir.mapper

import com.veltavo.player.common.errors.PlayerError
import com.veltavo.player.common.models.AnnotationType
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.DrmProvider
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.HTTPErrorContext
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.StreamProvider
import com.veltavo.player.common.models.TimedVideoMarker
import com.fasterxml.jackson.databind.ObjectMapper
import com.ralranex.player.sonic.pir.model.response.DetailedPlaybackResponse
import com.ralranex.player.sonic.pir.model.response.MediaState
import com.ralranex.player.sonic.pir.model.response.PlaybackResponse
import com.ralranex.player.sonic.pir.model.response.ErrorResponse
import com.ralranex.player.sonic.pir.model.response.SonicStreamInfo
import com.ralranex.player.sonic.pir.model.response.StreamType

class SonicPlayableMapper(
    private val sonicErrorMapper: SonicErrorMapper
) {
    fun toResolverResult(
        response: PlaybackResponse?,
        contentMetadata: ContentMetadata
    ): ResolverResult {
        // Config is handed to toResolverError as a Throwable, so a present config always wins over
        // any stream data.
        if (response?.config != null) {
            return toResolverError(response.config!!)
        }
        // A null response still succeeds, with an empty contentId, an empty stream list, a 0 end
        // time and an empty payload.
        return ResolverResult.Success(
            playable = Playable(
                contentId = response?.sessionId.orEmpty(),
                streamInfos = buildStreamInfos(response, contentMetadata),
                videoAboutToEndMs = (response as? DetailedPlaybackResponse)?.markers?.videoAboutToEnd ?: 0L,
                timelinePayload = response?.let {
                    // toJsonString returns null when metadata is absent, and orEmpty turns that
                    // into "".
                    toJsonString(it)
                }.orEmpty(),
                extras = buildExtras(response),
                introMarkers = (response as? DetailedPlaybackResponse)?.markers?.let {
                    TimedVideoMarker(
                        start = it.introStart,
                        end = it.introEnd
                    )
                },
                recapMarkers = (response as? DetailedPlaybackResponse)?.markers?.let {
                    TimedVideoMarker(
                        start = it.recapStart,
                        end = it.recapEnd
                    )
                },
            ),
        )
    }

    private fun buildStreamInfos(
        response: PlaybackResponse?,
        contentMetadata: ContentMetadata
    ): List<StreamInfo> {
        // Each element yields one entry, but the lambda never reads the element. Every field comes
        // from the best source of the whole list, so three streams give three entries with the
        // same values.
        return response?.streams?.map {
            StreamInfo(
                drm = buildDrmInfo(response),
                cdn = getStreamUrl(response),
                streamMode = determineStreamMode(response, contentMetadata),
                provider = toStreamProvider(getSourceId(response.streams)),
                url = getSourceName(response),
                mediaRepresentationType = getRepresentationType(response),
                videoAboutToEndMs = (response as? DetailedPlaybackResponse)?.markers?.videoAboutToEnd ?: 0L,
                timelinePayload = response.let { toJsonString(it) }.orEmpty(),
                videoMarkers = buildMarkers(response),
            )
        }.orEmpty()
    }

    /**
     * Extracts stream type
     * @return StreamType: Live, VOD, START_OVER
     */
    private fun getPlaybackType(sources: List<SonicStreamInfo>?): StreamType {
        // A null or empty list, or a chosen source with no streamMode, defaults to VOD.
        return selectBestSource(sources)?.streamMode ?: StreamType.VOD
    }

    private fun determineStreamMode(
        response: PlaybackResponse,
        contentMetadata: ContentMetadata
    ): StreamMode {
        // START_OVER defers to the caller's initialStreamMode, narrowed by toStreamMode. Any other
        // StreamType value falls to Vod.
        return when (getPlaybackType(response.streams)) {
            StreamType.LIVE -> StreamMode.Channel
            StreamType.VOD -> StreamMode.Vod
            StreamType.START_OVER -> contentMetadata.initialStreamMode.toStreamMode()
            else -> StreamMode.Vod
        }
    }

    /**
     * Only the two start-over modes pass through. Null or any other mode, for example Channel,
     * becomes Vod.
     */
    private fun StreamMode?.toStreamMode(): StreamMode =
        when (this) {
            StreamMode.StartOverLive -> StreamMode.StartOverLive
            StreamMode.StartOverOnNow -> StreamMode.StartOverOnNow
            else -> StreamMode.Vod
        }

    /**
     * Extracts rep type
     * @return MediaRepresentationType:DASH,HLS
     */
    private fun getRepresentationType(response: PlaybackResponse): MediaRepresentationType {
        return resolveRepresentationType(response.streams)
    }

    /**
     * Extracts CDN URL of stream
     * @return CDN Url of available stream
     */
    private fun getStreamUrl(response: PlaybackResponse): String {
        return getUrlFromSources(response.streams).orEmpty()
    }

    private fun getUrlFromSources(sources: List<SonicStreamInfo>?): String? {
        return selectBestSource(sources)?.cdn
    }

    private fun getSourceId(sources: List<SonicStreamInfo>?): String? {
        return selectBestSource(sources)?.provider
    }

    private fun getSourceName(response: PlaybackResponse): String {
        return getSourceNameFromList(response.streams).orEmpty()
    }

    /**
     * An ErrorResponse keeps its status, URL and body in the HTTP context. Any other throwable
     * becomes AuthError with an empty name and no HTTP context.
     */
    fun toResolverError(throwable: Throwable): ResolverResult {
        if (throwable is ErrorResponse) {
            val playerError = sonicErrorMapper.mapException(throwable)
            return ResolverResult.Error(
                apiErrorCode = playerError,
                error = throwable,
                httpErrorContext =
                    HTTPErrorContext(
                        statusCode = throwable.httpErrorCode,
                        url = throwable.url.orEmpty(),
                        httpResponseBody = throwable.error,
                    ),
            )
        }
        return ResolverResult.Error(
            apiErrorCode = PlayerError.AuthError(name = ""),
            error = throwable,
        )
    }

    private fun getSourceNameFromList(sources: List<SonicStreamInfo>?): String? {
        return selectBestSource(sources)?.url
    }

    private fun resolveRepresentationType(sources: List<SonicStreamInfo>?): MediaRepresentationType {
        return when {
            // The type is compared ignoring case, so "hls" gives HLS. A null source or null type
            // fails both checks and gives OTHER. The best source is selected again for each check.
            selectBestSource(sources)?.type.equals(
                "DASH",
                ignoreCase = true,
            ) -> MediaRepresentationType.DASH
            selectBestSource(sources)?.type.equals("HLS", ignoreCase = true) -> MediaRepresentationType.HLS
            else -> MediaRepresentationType.OTHER
        }
    }

    // Prefers auto-play sources when there are any, then a DASH source, then the first one.
    private fun selectBestSource(sources: List<SonicStreamInfo>?): SonicStreamInfo? {
        // If sources is null, or the autoPlay filter leaves nothing, the full list is used.
        val safeSources =
            sources?.filter {
                it.protection?.autoPlay == true
            }.takeIf { it?.isNotEmpty() == true } ?: sources
        // For example, [HLS autoPlay, DASH, DASH autoPlay] is filtered to the first and third
        // entries, and the third is chosen as the first DASH one. An empty list gives null.
        return safeSources?.firstOrNull {
            it.type.equals("DASH", true)
        }
            ?: safeSources?.firstOrNull()
    }

    private fun getDrmSource(response: PlaybackResponse): MediaState? {
        return selectBestSource(response.streams)?.protection
    }

    private fun buildMarkers(response: PlaybackResponse): List<TimedVideoMarker>? {
        val playbackResponse = response as? DetailedPlaybackResponse
        // The result is null unless the response is detailed with markers. Both entries are SKIP
        // markers with an empty label and a null last argument.
        return playbackResponse?.markers?.let {
            mutableListOf(
                TimedVideoMarker(
                    start = it.introStart,
                    end = it.introEnd,
                    type = AnnotationType.SKIP,
                    label = "",
                    null,
                ),
                TimedVideoMarker(
                    start = it.recapStart,
                    end = it.recapEnd,
                    type = AnnotationType.SKIP,
                    label = "",
                    null,
                ),
            )
        }
    }

    /**
     * Token, provider and isMultiSession all come from the protection title, and a missing title
     * becomes "". resolveDrmSchema is recomputed for each of its three fields. licenseServerUrl
     * comes from the pair's key and certificateUrl from its value, which may be null.
     */
    private fun buildDrmInfo(response: PlaybackResponse?): StreamInfo.DrmInfo =
        StreamInfo.DrmInfo(
            token = response?.let { getDrmSource(response)?.title }.orEmpty(),
            provider =
                getDrmProvider(
                    response?.let { getDrmSource(response) }?.title.orEmpty(),
                ),
            isMultiSession =
                isUnencrypted(
                    response?.let { getDrmSource(response) }?.title.orEmpty(),
                ),
            licenseServerUrl = response?.let { resolveDrmSchema(response) }?.second?.key.orEmpty(),
            certificateUrl = response?.let { resolveDrmSchema(response) }?.second?.value,
            schema = response?.let { resolveDrmSchema(response) }?.first ?: DrmSchema.NONE,
        )

    private fun toJsonString(response: PlaybackResponse): String? {
        // A new ObjectMapper is created on each call. Null metadata yields null.
        return response.metadata?.let { ObjectMapper().writeValueAsString(it) }
    }

    /**
     * An empty string selects the first provider constant; any non-empty string selects the other.
     */
    private fun getDrmProvider(drmServerUrl: String) =
        if (drmServerUrl.isEmpty()) DrmProvider.VERIZON else DrmProvider.CONAX

    /**
     * Returns true only for an empty string, which is what buildDrmInfo passes when the title is
     * missing.
     */
    private fun isUnencrypted(drmServerUrl: String) = drmServerUrl.isEmpty()

    private fun resolveDrmSchema(response: PlaybackResponse): Pair<DrmSchema, MediaState.KeyValue?>? {
        // A missing protection yields null, so buildDrmInfo falls back to NONE, an empty license
        // URL and a null certificate.
        val source = getDrmSource(response) ?: return null

        // An entry with a non-null key wins, secondary before primary. Only when neither has a key
        // is a present entry taken, again secondary first. For example, a secondary without a key
        // and a primary with a key give CLEAR_KEY with the primary entry.
        return when {
            source.markers?.secondary?.key != null ->
                DrmSchema.WIDEVINE to source.markers?.secondary
            source.markers?.primary?.key != null ->
                DrmSchema.CLEAR_KEY to source.markers?.primary
            source.markers?.secondary != null ->
                DrmSchema.WIDEVINE to source.markers?.secondary
            source.markers?.primary != null ->
                DrmSchema.CLEAR_KEY to source.markers?.primary
            else -> DrmSchema.NONE to null
        }
    }

    private fun toStreamProvider(providerName: String?): StreamProvider {
        return when {
            // The match ignores case, and a null name gives OTHER.
            providerName.equals("WISTERIA", ignoreCase = true) -> StreamProvider.WISTERIA
            providerName.equals("GPS", ignoreCase = true) -> StreamProvider.GPS
            else -> StreamProvider.OTHER
        }
    }

    private fun buildExtras(sessionData: PlaybackResponse?): Map<String, Any> {
        val extras = mutableMapOf<String, Any>()
        // The response timestamp is stored as the progress-report interval, or 0 when absent.
        val defaultHeartbeatInterval = sessionData?.timestamp ?: 0L
        extras.put("PROGRESS_REPORT_INTERVAL", defaultHeartbeatInterval)
        // An empty list is stored when the user info or its packages are missing, so the key is
        // always present.
        extras.put("USER_PACKAGES", sessionData?.userInfo?.packages ?: listOf<String>())
        return extras
    }
}
