/*
 * Builds one streaming ExoPlayer MediaSource for a fixed URI, choosing a DASH, HLS or progressive
 * source from streamType. DASH and HLS read through a DefaultDataSource that wraps an HTTP factory
 * carrying the app user agent and the configured timeouts. The progressive path uses the HTTP
 * factory directly. Each build requests a new DRM session manager provider and turns off subtitle
 * parsing during extraction. DASH and HLS also get the shared load-error policy, and the CMCD
 * factory when that feature is enabled. Feature flags and timeouts are read at build time, not at
 * construction.
 */
package com.veltavo.player.videoplayer

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.drm.createDashMediaSourceWithOffset
import com.veltavo.player.drm.withHlsDrmSessionManager
import com.veltavo.player.drm.withMediaSourceDrmSessionManager
import com.veltavo.player.drm.DrmSessionManagerProvider2
import com.veltavo.player.exoplayer.AnalyticsLoadErrorPolicy
import com.veltavo.player.exoplayer.ObservableDashManifestParser
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PsdkLogger

class MediaSourceFactory(
    private val context: Context,
    private val uri: Uri,
    private val streamType: MediaRepresentationType,
    private val defaultUserAgent: String,
    private val drmSessionManager: DrmSessionManagerProvider2,
    private val dashManifestParser: ObservableDashManifestParser,
    private val loadTimeoutMs: Long?,
    private val cmcdConfigurationFactory: CmcdConfiguration.Factory,
    private val exoPlayerMediaSourceLoadErrorHandlingPolicy: AnalyticsLoadErrorPolicy
) {

    fun buildMediaSource(): MediaSource {
        PsdkLogger.debug("buildDefaultMediaSource type:$streamType uri:$uri")
        // DASH_DOWNLOAD and any other value reach the else branch and throw IllegalStateException,
        // because offline DASH is built by DownloadMediaSourceFactory.
        return when (streamType) {
            MediaRepresentationType.DASH -> buildDashMediaSource(uri)
            MediaRepresentationType.HLS -> buildHlsMediaSource(uri)
            MediaRepresentationType.OTHER -> buildOtherMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $streamType")
        }
    }

    fun createDefaultDataSourceFactory(context: Context): DataSource.Factory {
        // DefaultDataSource serves local URIs such as file, asset and content itself and hands
        // http(s) requests to the HTTP factory.
        return DefaultDataSource.Factory(context.applicationContext, createHttpDataSourceFactory(context))
    }

    fun createHttpDataSourceFactory(context: Context): HttpDataSource.Factory =
        DefaultHttpDataSource.Factory().also {
            it.setUserAgent(getUserAgent(context))

            // The timeouts are fetched each time a factory is created, so a config change affects
            // the next source built, not existing ones.
            val networkTimeouts = FeatureConfigProvider.getNetworkTimeouts()
            it.setConnectTimeoutMs(networkTimeouts.httpConnectTimeoutMs)
            it.setReadTimeoutMs(networkTimeouts.httpReadTimeoutMs)
        }

    fun buildDashMediaSource(uri: Uri): DashMediaSource {
        return createDefaultDataSourceFactory(context.applicationContext).let {
            // The same data source factory loads both the DASH chunks and the manifest, so both
            // use the same timeouts and user agent.
            val dashMediaSourceFactory = DashMediaSource.Factory(DefaultDashChunkSource.Factory(it), it)
                .setManifestParser(this@MediaSourceFactory.dashManifestParser)
                .apply {
                    // When the flag is off, no CMCD factory is set on the builder and none of this
                    // class's CMCD configuration is used.
                    if (FeatureConfigProvider.isExoPlayerCmcdEnabled()) {
                        setCmcdConfigurationFactory(this@MediaSourceFactory.cmcdConfigurationFactory)
                    }
                    setLoadErrorHandlingPolicy(exoPlayerMediaSourceLoadErrorHandlingPolicy)
                    experimentalParseSubtitlesDuringExtraction(false)
                }

            // loadTimeoutMs may be null and is passed on unchanged together with the new DRM
            // provider.
            dashMediaSourceFactory.createDashMediaSourceWithOffset(
                uri,
                drmSessionManager.newDrmSessionManagerProvider(),
                loadTimeoutMs
            )
        }
    }

    fun buildHlsMediaSource(uri: Uri): HlsMediaSource {
        return createDefaultDataSourceFactory(context.applicationContext).let {
            // Chunkless preparation lets the HLS source prepare from playlist attributes without
            // first downloading media segments.
            HlsMediaSource.Factory(it).setAllowChunklessPreparation(true).withHlsDrmSessionManager(
                drmSessionManager.newDrmSessionManagerProvider()
            ).run {
                if (FeatureConfigProvider.isExoPlayerCmcdEnabled()) {
                    setCmcdConfigurationFactory(this@MediaSourceFactory.cmcdConfigurationFactory)
                }

                setLoadErrorHandlingPolicy(exoPlayerMediaSourceLoadErrorHandlingPolicy)
                experimentalParseSubtitlesDuringExtraction(false)

                // The MediaItem carries only the URI, so any other item properties are left at
                // their defaults.
                createMediaSource(MediaItem.Builder().setUri(uri).build())
            }
        }
    }

    fun buildOtherMediaSource(uri: Uri): MediaSource {
        return ProgressiveMediaSource.Factory(
                DefaultHttpDataSource.Factory().also {
                    // An empty defaultUserAgent falls back to getUserAgent. This path gets no CMCD
                    // factory or load-error policy.
                    it.setUserAgent(defaultUserAgent.ifEmpty { getUserAgent(context.applicationContext) })
                    val networkTimeouts = FeatureConfigProvider.getNetworkTimeouts()
                    it.setConnectTimeoutMs(networkTimeouts.httpConnectTimeoutMs)
                    it.setReadTimeoutMs(networkTimeouts.httpReadTimeoutMs)
                }
            ).withMediaSourceDrmSessionManager(
            drmSessionManager.newDrmSessionManagerProvider()
        ).experimentalParseSubtitlesDuringExtraction(false).createMediaSource(MediaItem.Builder().setUri(uri).build())
    }

    /**
     * Util.getUserAgent combines "discoveryPlayer" with the app's version name and the Android
     * release.
     */
    fun getUserAgent(context: Context): String =
        Util.getUserAgent(context.applicationContext, "discoveryPlayer")

    companion object
}
