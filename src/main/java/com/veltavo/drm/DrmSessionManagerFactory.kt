/*
 * Builds the DRM session manager provider described by a DrmConfig. It returns null when DRM is
 * disabled; otherwise it returns a provider that builds a new Widevine DefaultDrmSessionManager
 * each time it is invoked. Both license callbacks are resolved lazily from Koin. First use of
 * playerMediaDrmCallback resolves httpMediaDrmCallback with the license URL, then passes it
 * together with the config into DrmLicenseCallback. Because both callbacks are lazy, each is
 * created at most once per factory and then shared by every session manager it builds.
 */
package com.veltavo.drm

import com.veltavo.di.DependencyInjector
import com.veltavo.videoplayer.common.contentmodel.DrmConfig
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

/**
 * Factory responsible for creation of [DefaultDrmSessionManager] and [DrmLicenseCallback].
 */
class DrmSessionManagerFactory constructor(
    private val drmConfig: DrmConfig,
    koinInstance: Koin = DependencyInjector.getKoin()
) : DrmSessionManagerProviderSource {

    /**
     * Property to lazily initialize the [HttpMediaDrmCallback] the first time its accessed.
     */
    private val httpMediaDrmCallback: HttpMediaDrmCallback by koinInstance.inject<HttpMediaDrmCallback> {
        parametersOf(drmConfig.licenseUrl)
    }

    /**
     * Property to lazily initialize the [DrmLicenseCallback] the first time its accessed.
     */
    private val playerMediaDrmCallback: DrmLicenseCallback by koinInstance.inject<DrmLicenseCallback> {
        parametersOf(drmConfig, httpMediaDrmCallback)
    }

    /**
     * Each call to the returned provider builds a fresh manager with the captured keysetId, so
     * callers get no cached manager.
     */
    override fun getDrmSessionManagerProvider(keysetId: ByteArray?): DrmSessionManagerProvider? =
        if (drmConfig.drmEnabled) {
            DrmSessionManagerProvider { createDrmSessionManager(keysetId) }
        } else {
            null
        }

    private fun createDrmSessionManager(keysetId: ByteArray?): DrmSessionManager {
        // Clear video and audio tracks also go through DRM sessions, and license load errors
        // follow DrmLoadErrorPolicy's retry rules.
        val drmSessionManager = DefaultDrmSessionManager.Builder()
            .setLoadErrorHandlingPolicy(DrmLoadErrorPolicy())
            .setMultiSession(drmConfig.multiSession)
            .setUseDrmSessionsForClearContent(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO)
            .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(playerMediaDrmCallback)
        // A non-null keysetId switches the manager to playback of previously stored offline keys.
        // This is applied before the manager is returned, so before any session is acquired from
        // it. A null keysetId leaves the default mode, which fetches licenses online.
        keysetId?.let { drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, it) }
        return drmSessionManager
    }
}
