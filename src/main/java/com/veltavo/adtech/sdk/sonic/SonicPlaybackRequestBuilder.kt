package com.veltavo.adtech.sdk.sonic

import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.services.SessionIdStorage
import com.veltavo.adtech.googlepal.nonce.GooglePalNonce
import com.veltavo.adtech.googlepal.nonce.GooglePalNonceGenerator
import com.veltavo.adtech.pir.sonic.PirConfig
import com.veltavo.adtech.pir.sonic.createRequest
import com.veltavo.adtech.pir.sonic.serializeParameters
import com.veltavo.adtech.sdk.defaultsdk.StreamUrlProvider
import com.veltavo.player.common.models.StreamMode
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The SDK's [StreamUrlProvider]: for each playback it takes the current session metadata, builds
 * the Sonic playback request parameters (with a Google PAL nonce when PAL is on) and hands them to
 * the player as JSON. The last session id is kept in [sessionStore] to tell a session's first play.
 */
internal class SonicPlaybackRequestBuilder(
    private val pirConfig: PirConfig,
    private val adEvents: Observable<SessionMetadata>,
    private val sessionStore: SessionIdStorage,
    private val nonceProvider: GooglePalNonceGenerator?,
) : StreamUrlProvider {

    override fun fetchStreamUrl(
        videoId: String,
        username: String,
        streamMode: StreamMode,
    ): Single<String> {
        val nonce: Maybe<GooglePalNonce> = nonceProvider?.generateGooglePalNonceRxMaybe() ?: Maybe.empty()
        return adEvents.firstOrError().flatMap { session ->
            nonce.map { listOf(it) }.defaultIfEmpty(emptyList()).toSingle().map { nonces ->
                val parameters = createRequest(
                    config = pirConfig.toRequestConfig(),
                    sessionMetadata = session,
                    previousSessionId = sessionStore.sessionId,
                    isLive = streamMode.isLiveContent,
                    playbackId = username,
                    cohortIds = null,
                    limitAdsTelia = null,
                )
                sessionStore.sessionId = session.sessionId
                parameters.copy(advertiser = parameters.advertiser.copy(gpaln = nonces.firstOrNull()))
                    .serializeParameters()
            }
        }
    }
}
