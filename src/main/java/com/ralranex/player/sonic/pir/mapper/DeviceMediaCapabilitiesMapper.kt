/*
 * Copies the shared DeviceMediaCapabilities tree into the parallel Sonic request models field by
 * field, with no filtering or defaults. Manifest formats, video and audio decoders, content
 * decryption modules and device platform data are built one at a time. They are then assembled
 * into one DeviceCapabilities. Every list is copied in source order.
 */
package com.ralranex.player.sonic.pir.mapper

import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Audio
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.AudioDecoder
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Capability
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Codecs
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.ContentDecryptionModule
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.ContentProtection
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.DeviceCapabilities
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.DevicePlatform
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Http
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.LeveLConstraints
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.LeveLConstraintsInfo
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Manifests2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.ManifestsFormats2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Network2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Protocols2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.Video2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.VideoDecoder2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.VideoSink2
import com.ralranex.player.sonic.pir.model.request.devicemediacapabilities.VideoSinkLastKnownStatus2

/**
 * This class works as repsonsible for mapping the 'shared' DeviceMediaCapabilities model to sonic
 * specific parent/child models for DeviceCapabilities
 */
class DeviceMediaCapabilitiesMapper {

    @Suppress("MagicNumber")
    fun mapDeviceMediaCapabilities(deviceMediaCapabilities: DeviceMediaCapabilities): DeviceCapabilities {

        // Dash and hls are passed by position, so their order must match the ManifestsFormats2
        // constructor.
        val manifest = Manifests2(
            ManifestsFormats2(
                deviceMediaCapabilities.manifests.formats.dash,
               deviceMediaCapabilities.manifests.formats.hls
            )
        )

        // The list is presized to the source count, and one VideoDecoder2 is added per source
        // decoder.
        val videoDecodersList = ArrayList<VideoDecoder2>(deviceMediaCapabilities.codecs.video.decoders.size)
        // Codec, profiles and max level are carried over unchanged. Each level constraint (width,
        // height, framerate) keeps its own min and max pair, so a width range of 0 to 1920 stays 0
        // to 1920.
        deviceMediaCapabilities.codecs.video.decoders.forEach { item ->
           videoDecodersList.add(
               VideoDecoder2(
                   item.codec,
                   item.profiles,
                   item.maxLevel,
                   LeveLConstraints(
                       width = LeveLConstraintsInfo(item.levelConstraints.width.min,item.levelConstraints.width.max),
                       height = LeveLConstraintsInfo(item.levelConstraints.height.min,item.levelConstraints.height.max),
                       framerate = LeveLConstraintsInfo(item.levelConstraints.framerate.min,item.levelConstraints.framerate.max),
                   ))
           )}

        // let only names the list here. HDR formats come straight from the source video codecs,
        // not from the decoders.
        val video = videoDecodersList.let {
            Video2(
            decoders = it,
            hdrFormats = deviceMediaCapabilities.codecs.video.hdrFormats
        )
        }

        // Audio decoders keep only codec and profiles.
        val audioDecodersList = ArrayList<AudioDecoder>(deviceMediaCapabilities.codecs.audio.decoders.size)
        deviceMediaCapabilities.codecs.audio.decoders.forEach { item ->
            audioDecodersList.add(AudioDecoder(item.codec, item.profiles))
        }
        val audio = Audio(audioDecodersList)

        // Video is passed first and audio second, by position.
        val codecs = Codecs(video, audio)

        // Adds one ContentDecryptionModule per source module, keeping its DRM key system and
        // maximum security level. An empty source list gives an empty list in ContentProtection.
        val contentDecryptionModuleList = ArrayList<ContentDecryptionModule>(deviceMediaCapabilities.contentProtection.contentDecryptionModules.size)
        deviceMediaCapabilities.contentProtection.contentDecryptionModules.forEach { item ->
            contentDecryptionModuleList.add(ContentDecryptionModule(item.drmKeySystem, item.maxSecurityLevel))
        }
        val contentProtection = ContentProtection(
            contentDecryptionModuleList
        )

        // From the network data, only HTTP byte range support and the last known transport type
        // are carried over. The video sink contributes its last known width and height.
        val devicePlatform = DevicePlatform(
            network = Network2(
                capabilities = Capability(
                    protocols = Protocols2(
                        http = Http(
                            byteRangeRequests = deviceMediaCapabilities.devicePlatform.network.capabilities.protocols.http.byteRangeRequests
                        )
                    )
                ),
                lastKnownStatus = deviceMediaCapabilities.devicePlatform.network.lastKnownStatus.networkTransportType
            ),
            videoSink = VideoSink2(
                VideoSinkLastKnownStatus2(
                    width = deviceMediaCapabilities.devicePlatform.videoSink.lastKnownStatus.width,
                    height = deviceMediaCapabilities.devicePlatform.videoSink.lastKnownStatus.height))
        )

        // The top-level lists here are newly built in this method. Nested values such as profiles
        // and hdrFormats are handed on as this method received them.
        return DeviceCapabilities(
            manifest = manifest,
            codecs = codecs,
            contentProtection = contentProtection,
            devicePlatform = devicePlatform
        )
    }
}
