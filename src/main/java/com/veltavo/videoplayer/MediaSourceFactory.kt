/*
 * Chooses how to build a MediaSource for a content-model MediaItem. Downloaded DASH items play
 * from the offline Cache with a DRM provider built from their keyset id, and every other stream
 * type goes to MediaSourceBuilder.
 */
package com.veltavo.videoplayer

import android.content.Context
import android.net.Uri
import com.veltavo.drm.DrmSessionManagerProviderSource
import com.veltavo.drm.createDashMediaSourceForItem
import com.veltavo.utils.toUri
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

internal class MediaSourceFactory(
    private val drmSessionManager: DrmSessionManagerProviderSource,
    private val cache: Cache?
) {

    private fun createCachedDashSource(uri: Uri, nullableKeysetId: ByteArray?): DashMediaSource {

        // Both checks throw IllegalArgumentException: a downloaded item needs a non-null cache and
        // keyset id, while the streaming path never reaches this method.
        val cache = cache ?: throw IllegalArgumentException("DownloadManager and his Cache must not be null")
        val keyset = nullableKeysetId ?: throw IllegalArgumentException("KeysetId must not be null")

        val cacheDataSource = CacheDataSource.Factory()
            .setCache(cache)

        val renewableDashMediaSource = DashMediaSource.Factory(cacheDataSource)

        return renewableDashMediaSource.createDashMediaSourceForItem(uri,
            drmSessionManager.getDrmSessionManagerProvider(keyset)
        )
    }

    fun createMediaSource(context: Context, mediaItem: MediaItem): MediaSource = with(mediaItem) {
        // Only DASH_DOWNLOAD is checked here; every other value, including unsupported ones, goes
        // to MediaSourceBuilder, which throws for types other than 0, 2 and 4.
        val source = if (mediaItem.streamType == MediaItem.StreamType.DASH_DOWNLOAD.value) {
            createCachedDashSource(mediaItem.toUri(), drmInfo().keysetId)
        } else {
            MediaSourceBuilder(
                context = context,
                uri = toUri(),
                streamType = streamType,
                defaultUserAgent = userAgent.orEmpty(),
                drmSessionManager = drmSessionManager
            ).build()
        }

        source
    }

}
