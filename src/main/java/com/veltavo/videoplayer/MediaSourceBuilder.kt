/*
 * Builds an ExoPlayer MediaSource for one URI, picking a DASH, HLS or progressive factory from the
 * integer stream type and wiring each to the DRM session manager provider. DASH and HLS fetch
 * through a DefaultDataSource over a DefaultHttpDataSource that reports transfers to a bandwidth
 * meter, while progressive uses a bare DefaultHttpDataSource. All three use the given user agent
 * unless it is empty, in which case a generated one is used. Each build() call creates fresh
 * factories.
 */
package com.veltavo.videoplayer

import android.content.Context
import android.net.Uri
import com.veltavo.drm.DrmSessionManagerProviderSource
import com.veltavo.drm.createDashMediaSource
import com.veltavo.drm.withHlsDrmSessionManager
import com.veltavo.drm.withProgressiveDrmSessionManager
import com.veltavo.utils.log.DiscoLogger
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util

internal class MediaSourceBuilder(
    private val context: Context,
    private val uri: Uri,
    private val streamType: Int,
    private val defaultUserAgent: String,
    private val drmSessionManager: DrmSessionManagerProviderSource
) {

    fun build(): MediaSource {
        return with(uri) {
            DiscoLogger.debug("buildDefaultMediaSource type:$streamType uri:${uri}")
            // Types 0, 2 and 4 are the only ones handled; any other value throws
            // IllegalStateException from error().
            when (streamType) {
                // DASH
                0 -> {
                    DiscoLogger.debug("DashMediaSource type DASH")
                    createDashSource(uri)
                }

                // progressive
                4 -> createProgressiveSource(
                    uri
                )

                // HLS
                2 -> createHlsSource(uri)
                else -> error("Unsupported type: $streamType")
            }
        }
    }

    private fun createProgressiveSource(uri: Uri): MediaSource {
        val scopedContext = context.applicationContext
        // An empty defaultUserAgent, as MediaSourceFactory passes for an item without one, falls
        // back to resolveUserAgent; a non-empty one is used as is.
        val userAgent = defaultUserAgent.takeIf { it.isNotEmpty() } ?: resolveUserAgent(
            scopedContext
        )

        return ProgressiveMediaSource.Factory(DefaultHttpDataSource.Factory().setUserAgent(userAgent))
            .withProgressiveDrmSessionManager(drmSessionManager.getDrmSessionManagerProvider())
            .createMediaSource(MediaItem.Builder().setUri(uri).build())
    }

    private fun createHttpDataSourceFactory(
        context: Context,
        bandwidthMeter: DefaultBandwidthMeter
    ): HttpDataSource.Factory {
        return DefaultHttpDataSource.Factory()
            .setUserAgent(defaultUserAgent.takeIf { it.isNotEmpty() } ?: resolveUserAgent(context))
            .setTransferListener(bandwidthMeter)
    }

    private fun createDashSource(uri: Uri): DashMediaSource {
        // Segment fetching and manifest fetching each get their own data source factory, and so
        // each gets its own bandwidth meter.
        val dataSourceFactory = DefaultDashChunkSource.Factory(
            createDataSourceFactory(context.applicationContext)
        )
        val dashManifestDataSourceFactory = createDataSourceFactory(context.applicationContext)

        val dashSourceFactory = DashMediaSource.Factory(
            dataSourceFactory,
            dashManifestDataSourceFactory

        )
        return dashSourceFactory.createDashMediaSource(
            uri,
            drmSessionManager.getDrmSessionManagerProvider()
        )
    }

    private fun createHlsSource(uri: Uri): HlsMediaSource {
        // Chunkless preparation is enabled, so the source can prepare from playlist information
        // without first loading media chunks.
        return HlsMediaSource
            .Factory(createDataSourceFactory(context.applicationContext))
            .setAllowChunklessPreparation(true)
            .withHlsDrmSessionManager(drmSessionManager.getDrmSessionManagerProvider())
            .createMediaSource(MediaItem.Builder().setUri(uri).build())
    }

    private fun createDataSourceFactory(context: Context): DataSource.Factory {
        // A new bandwidth meter is built on every call and set as the HTTP transfer listener, so
        // its measurements cover only this factory's traffic.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        return DefaultDataSource.Factory(
            context.applicationContext,
            createHttpDataSourceFactory(context, bandwidthMeter)
        )
    }

    private fun resolveUserAgent(context: Context): String {
        // Util.getUserAgent joins the fixed name given here with the app's version name and the
        // Android and ExoPlayer versions.
        return Util.getUserAgent(context.applicationContext, "discoveryPlayer")
    }

    companion object
}
