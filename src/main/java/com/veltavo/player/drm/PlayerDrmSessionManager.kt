/*
 * Builds the Media3 DrmSessionManagerProvider for one stream from its StreamInfo.DrmInfo. Koin
 * supplies an HttpMediaDrmCallback for the license server URL and a PlayerMediaDrmCallback built
 * from the DRM info and that callback, and every manager built by the provider uses the latter.
 * Each FrameworkMediaDrm the manager creates is wrapped in ExceptionSuppressingExoMediaDrm, may be
 * forced to Widevine L3 by CapabilityOverrides, and reports key status changes to the
 * DrmKeyStatusTracker.
 */
package com.veltavo.player.drm

import androidx.media3.common.C
import androidx.media3.exoplayer.drm.DummyExoMediaDrm
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import com.veltavo.player.capabilities.CapabilityOverride
import com.veltavo.player.capabilities.CapabilityOverrides
import com.veltavo.player.capabilities.CapabilityResolver
import com.veltavo.player.common.di.PlayerDi
import com.veltavo.player.common.events.DrmConfigurationChangedEvent
import com.veltavo.player.common.events.SecurityLevel
import com.veltavo.player.common.models.DrmSchema
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.DeviceInfo
import com.veltavo.player.utils.log.PsdkLogger
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.UUID

internal class PlayerDrmSessionManager(
    private val drmInfo: StreamInfo.DrmInfo?,
    private val protectionsMonitor: DrmKeyStatusTracker,
    private val eventPublisher: EventPublisher,
    private val capabilitiesProvider: CapabilityResolver,
) : DrmSessionManagerProvider2 {

    /**
     * A null drmInfo yields a null URL parameter; the Lazy returned by inject serves as the
     * property delegate.
     */
    private val mediaDrmProvider: HttpMediaDrmCallback by run {
        val parameters = parametersOf(drmInfo?.licenseServerUrl)
        PlayerDi.requireKoin().inject<HttpMediaDrmCallback>(parameters = { parameters })
    }

    private val drmSessionManager: PlayerMediaDrmCallback by run {
        // The media DRM provider is resolved right away to be passed as a parameter.
        val parameters = parametersOf(
            drmInfo,
            mediaDrmProvider,
        )
        // Only the PlayerMediaDrmCallback itself is lazy; it is first resolved when
        // buildDrmSession passes it to build.
        PlayerDi.requireKoin().inject<PlayerMediaDrmCallback>(parameters = { parameters })
    }

    /**
     * A stream with schema NONE publishes DRM_FREE yet still gets a provider, while null drmInfo
     * publishes DRM_FREE and returns null; publishing here is direct, not through
     * MainThreadRunner.
     */
    override fun newDrmSessionManagerProvider(offlineLicenseKeySetId: ByteArray?): androidx.media3.exoplayer.drm.DrmSessionManagerProvider? {
        if (drmInfo == null || drmInfo.schema == DrmSchema.NONE) {
            eventPublisher.publish(DrmConfigurationChangedEvent(SecurityLevel.DRM_FREE))
        }
        // Without DRM info no DRM session manager provider is returned.
        return if (drmInfo != null) {
            // The lambda runs on each provider request, building a new DefaultDrmSessionManager
            // with the same offline key set id every time.
            androidx.media3.exoplayer.drm.DrmSessionManagerProvider {
                buildDrmSession(offlineLicenseKeySetId)
            }
        } else {
            null
        }
    }

    private fun buildDrmSession(tag: ByteArray?): DrmSessionManager {
        val sessionInterface = DefaultDrmSessionManager.Builder()
            .setLoadErrorHandlingPolicy(DrmLicenseRetryPolicy())
            .setMultiSession(drmInfo?.isMultiSession ?: false)
            .setPlayClearSamplesWithoutKeys(FeatureConfigProvider.isPlayClearSamplesWithoutKeysEnabled())
            .setUuidAndExoMediaDrmProvider(getDrmUuid(drmInfo), createMediaDrmFactory())
            .also {
                applySessionTypes(it)
            }.build(drmSessionManager)
        // setMode is only allowed while the manager holds no sessions, hence it runs right after
        // build and before the manager is returned.
        tag?.let { sessionInterface.setMode(0, tag) }
        return sessionInterface
    }

    private fun createMediaDrmFactory(): ExoMediaDrm.Provider {
        return ExoMediaDrm.Provider { uuid: UUID ->
            createFrameworkMediaDrm(
                uuid,
            )
        }
    }

    /**
     * Creation failures of type UnsupportedDrmException fall back to a DummyExoMediaDrm rather than throwing.
     */
    private fun createFrameworkMediaDrm(
        uuid: UUID,
    ): ExoMediaDrm {
        // Only UnsupportedDrmException leads to the fallback; other exceptions from creation or
        // wrapping propagate to the caller.
        return try {
            val exoMediaDrm = FrameworkMediaDrm.newInstance(uuid)
            // For the Widevine UUID, any override other than UNRESTRICTED forces the securityLevel
            // property to L3.
            if (C.WIDEVINE_UUID == uuid &&
                CapabilityOverrides.forcedCapability != CapabilityOverride.UNRESTRICTED
            ) {
                try {
                    exoMediaDrm.setPropertyString(
                        "securityLevel",
                        "L3",
                    )
                    // FORCE_WIDEVINE_L3_PLAYBACK_SESSION is reset after one successful forcing, so
                    // only the next created instance gets L3, while other non-UNRESTRICTED
                    // overrides stay and force every instance. If setting the property throws, the
                    // override is left as it was.
                    if (CapabilityOverrides.forcedCapability == CapabilityOverride.FORCE_WIDEVINE_L3_PLAYBACK_SESSION) {
                        CapabilityOverrides.forcedCapability = CapabilityOverride.UNRESTRICTED
                    }
                } catch (e: IllegalArgumentException) {
                    Timber.e("Could not set securityLevel property to FrameworkMediaDrm with Exception: $e")
                }
            }
            // we wrap FrameworkMediaDrm to report and suppress exceptions thrown when
            // a session is closed.
            val exceptionSuppressingExoMediaDrm =
                ExceptionSuppressingExoMediaDrm(exoMediaDrm, eventPublisher, capabilitiesProvider)
            // MediaDrm offers key status listeners only from API 23, so on older devices the
            // tracker receives no key status updates.
            if (DeviceInfo.sdkVersion >= 23) {
                exceptionSuppressingExoMediaDrm.setOnKeyStatusChangeListener(
                    ExoMediaDrm.OnKeyStatusChangeListener { _, _, keyStatuses, _ ->
                        protectionsMonitor.onKeyStatusesChanged(keyStatuses)
                    },
                )
            }
            exceptionSuppressingExoMediaDrm
        } catch (e: UnsupportedDrmException) {
            PsdkLogger.errorTagged(
                this::class.java.simpleName,
                "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.",
            )
            DummyExoMediaDrm()
        }
    }

    /**
     * Always true, so the value 1 is always added below.
     */
    private fun isSingleSessionAllowed(): Boolean {
        return true
    }

    private fun isNotChromecast(): Boolean {
        return DeviceInfo.model != "Chromecast" &&
            DeviceInfo.model != "Chromecast HD"
    }

    /**
     * Collects track type values for setUseDrmSessionsForClearContent: on devices whose model is
     * exactly Chromecast or Chromecast HD the list is [1], elsewhere [1, 2], and because 1 is
     * always present the list is never empty.
     */
    private fun applySessionTypes(builder: DefaultDrmSessionManager.Builder) {
        val useMandatorySessions: MutableList<Int> = ArrayList()
        if (isSingleSessionAllowed()) {
            useMandatorySessions.add(1)
        }
        if (isNotChromecast()) {
            useMandatorySessions.add(2)
        }
        if (useMandatorySessions.isNotEmpty()) {
            builder.setUseDrmSessionsForClearContent(*useMandatorySessions.toIntArray())
        }
    }

    companion object
}
