/*
 * Assembles the device capability reports the player sends: a Capabilities snapshot and a
 * DeviceMediaCapabilities description. Decoder, DRM, codec and content protection data come from
 * the injected CapabilityResolver, HDR and color data from the CapabilityChecker, and screen size
 * from DisplaySizeProvider. Nothing is cached, so each read of a property queries these
 * collaborators again. Failures in the DRM, codec and content protection lookups are reported to
 * instrumentation, logged and replaced by empty or null results instead of being thrown.
 */
package com.veltavo.player.capabilities

import android.content.Context
import com.veltavo.player.common.playbackinfo.capabilities.AudioDecodingCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.Audio
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.CapabilitiesProvider
import com.veltavo.player.common.playbackinfo.capabilities.Capability
import com.veltavo.player.common.playbackinfo.capabilities.Codecs
import com.veltavo.player.common.playbackinfo.capabilities.ColorGamuts
import com.veltavo.player.common.playbackinfo.capabilities.ContentProtection
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.playbackinfo.capabilities.DevicePlatform
import com.veltavo.player.common.playbackinfo.capabilities.DisplayProperties
import com.veltavo.player.common.playbackinfo.capabilities.DrmInfo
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
import com.veltavo.player.instrumentation.InstrumentationProvider
import com.veltavo.player.utils.DisplaySizeProvider
import com.veltavo.player.utils.log.PsdkLogger

class CapabilitiesProviderImpl(
    private val context: Context,
    private val deviceMediaCapabilitiesProvider: CapabilityResolver,
    private val hdrCapabilitiesManager: CapabilityChecker
) : CapabilitiesProvider, InstrumentationProvider {

    /**
     * Built anew on each read; an exception from a decoding capabilities query propagates out of
     * here, while a DRM failure only leaves drmInfo null.
     */
    override val capabilities: Capabilities
        get() = Capabilities(drmInfo, getDisplayProperties(context), videoDecodingCapabilities, audioDecodingCapabilities)

    /**
     * The network status string is passed through unchanged as the device platform's last known
     * network status.
     */
    override fun getDeviceMediaCapabilities(networkStatus: String) = DeviceMediaCapabilities(
        manifests = Manifests(ManifestsFormats(Any())),
        codecs = codecs,
        contentProtection = contentProtection,
        devicePlatform = getDevicePlatform(networkStatus)
    )

    val videoDecodingCapabilities: VideoDecodingCapabilities
        get() = deviceMediaCapabilitiesProvider.videoDecodingCapabilities()

    val audioDecodingCapabilities: AudioDecodingCapabilities
        get() = deviceMediaCapabilitiesProvider.audioDecodingCapabilities()

    val drmInfo: DrmInfo?
        get() {
            // Any Exception from the DRM query is reported as a failed ObtainDeviceCapabilities
            // flow, logged at debug level and turned into null, so callers must accept a missing
            // DrmInfo.
            return try {
                deviceMediaCapabilitiesProvider.queryDrmInfo()
            } catch (e: Exception) {
                getInstrumentation()?.failFlow("ObtainDeviceCapabilities", e, true)
                PsdkLogger.debug("Get Widevine Properties failed with error: ${e.message}")
                null
            }
        }

    val codecs: Codecs
        get() {
            // Both codec lists are fetched in one try, so if audioCodecs throws, the video codecs
            // already fetched are dropped too and both lists come back empty.
            return try {
                Codecs(
                    video = deviceMediaCapabilitiesProvider.videoCodecs(),
                    audio = deviceMediaCapabilitiesProvider.audioCodecs()
                )
            } catch (e: Exception) {
                getInstrumentation()?.failFlow("ObtainDeviceCapabilities", e, true)
                PsdkLogger.debug("Failed to get Codecs information with error: ${e.message}")
                Codecs(
                    video = Video(emptyList(), emptyList()),
                    audio = Audio(emptyList())
                )
            }
        }

    val contentProtection: ContentProtection
        get() {
            // On failure the caller gets a ContentProtection with an empty list rather than an
            // exception.
            return try {
                deviceMediaCapabilitiesProvider.contentProtection()
            } catch (e: Exception) {
                getInstrumentation()?.failFlow("ObtainDeviceCapabilities", e, true)
                PsdkLogger.debug("Get content protection failed with error: ${e.message}")
                ContentProtection(emptyList())
            }
        }

    /**
     * Network support is fixed to HTTP; the video sink's last known status is the current screen
     * size, e.g. width 1920 and height 1080 when DisplaySizeProvider reports x 1920 and y 1080.
     */
    fun getDevicePlatform(networkStatus: String) = DevicePlatform(
        network = Network(
            capabilities = Capability(
                protocols = Protocols(
                    http = HTTP(true)
                )
            ),
            lastKnownStatus = LastKnownStatus(networkStatus)
        ),
        videoSink = VideoSink(
            capabilities = getVideoSinkCapabilities(),
            lastKnownStatus = getDisplayProperties(context).run {
                VideoSinkLastKnownStatus(
                    width = screenWidth,
                    height = screenHeight
                )
            }
        )
    )

    /**
     * Color gamuts always hold just the standard value; HDR formats come from
     * supportedColorGamuts, with a null result turned into an empty list.
     */
    fun getVideoSinkCapabilities() = VideoSinkCapabilities(
        colorGamuts = listOf(ColorGamuts.STANDARD.value),
        hdrFormats = hdrCapabilitiesManager.supportedColorGamuts() ?: emptyList()
    )

    /**
     * Queries DisplaySizeProvider and the HDR checker on every call, and reports the player view
     * size as equal to the full screen size.
     */
    fun getDisplayProperties(context: Context) = DisplaySizeProvider
        .getDisplaySize(context).run {
            // Viewport and screen both take x as width and y as height.
            DisplayProperties(
                playerViewHeight = y,
                playerViewWidth = x,
                screenWidth = x,
                screenHeight = y,
                hdrCapabilities = hdrCapabilitiesManager.hdrTypes()
            )
        }
}
