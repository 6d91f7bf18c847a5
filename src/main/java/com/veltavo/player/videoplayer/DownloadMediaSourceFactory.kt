/*
 * Builds a MediaSource for a StreamInfo, choosing an offline DASH source read from the download
 * cache or an online source from MediaSourceFactory. The choice depends on the representation
 * type. The offline path needs both a cache and a DRM keyset ID and throws
 * IllegalArgumentException when either is missing. The online path passes on the timeout, CMCD
 * factory and load-error policy given to this class.
 */
package com.veltavo.player.videoplayer

import android.content.Context
import android.net.Uri
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.drm.createDashMediaSource
import com.veltavo.player.drm.DrmSessionManagerProvider2
import com.veltavo.player.exoplayer.AnalyticsLoadErrorPolicy
import com.veltavo.player.exoplayer.ObservableDashManifestParser

class DownloadMediaSourceFactory(
    private val drmSessionManager: DrmSessionManagerProvider2,
    private val cache: Cache?,
    private val loadTimeoutMs: Long?,
    private val cmcdConfigurationFactory: CmcdConfiguration.Factory,
    private val exoPlayerMediaSourceLoadErrorHandlingPolicy: AnalyticsLoadErrorPolicy
) {

    fun buildOfflineDashMediaSource(
        uri: Uri,
        keysetId: ByteArray?,
        dashManifestParser: ObservableDashManifestParser
    ): DashMediaSource {
        // Reads segments and manifest only through the cache. The offline source gets no CMCD
        // factory or load-error policy.
        return cache?.let {
            DashMediaSource.Factory(
                CacheDataSource.Factory().setCache(it)
            ).setManifestParser(dashManifestParser)?.let { dashMediaSourceFactory ->
                if (keysetId == null) {
                    // This check runs only after the cache is known to be present, so a null cache
                    // reports the cache message even when the keyset is null too.
                    throw IllegalArgumentException("KeysetId must not be null")
                }
                // The DRM session manager is bound to the stored keyset ID rather than to a newly
                // requested licence.
                drmSessionManager.newDrmSessionManagerProvider(keysetId).let { defaultDrmSessionManager ->
                    dashMediaSourceFactory.createDashMediaSource(
                        uri,
                        defaultDrmSessionManager
                    )
                }
            }
        } ?: throw IllegalArgumentException("DownloadManager and his Cache must not be null")
    }

    fun createMediaSource(
        context: Context,
        streamInfo: StreamInfo,
        dashManifestParser: ObservableDashManifestParser
    ): MediaSource {
        val uri = Uri.parse(streamInfo.url)

        // Only DASH_DOWNLOAD takes the offline path. Every other type goes to MediaSourceFactory,
        // which throws for types other than DASH, HLS and OTHER.
        return if (streamInfo.mediaRepresentationType == MediaRepresentationType.DASH_DOWNLOAD) {
            val keySetId = streamInfo.drm?.keysetId
            buildOfflineDashMediaSource(uri, keySetId, dashManifestParser)
        } else {
            // Builds a new MediaSourceFactory on each call. The empty user agent makes the
            // progressive path fall back to getUserAgent, and DASH and HLS always use
            // getUserAgent.
            MediaSourceFactory(
                context,
                uri,
                streamInfo.mediaRepresentationType,
                defaultUserAgent = "",
                drmSessionManager,
                dashManifestParser,
                loadTimeoutMs,
                cmcdConfigurationFactory,
                exoPlayerMediaSourceLoadErrorHandlingPolicy
            ).buildMediaSource()
        }
    }
}
