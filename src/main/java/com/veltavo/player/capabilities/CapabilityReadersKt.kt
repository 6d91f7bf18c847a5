package com.veltavo.player.capabilities

/*
 * The reader names CapabilitiesProviderImpl asks its resolver and checker for, each answered by
 * the method that builds that value.
 */

internal fun CapabilityResolver.videoDecodingCapabilities() = buildVideoDecodingCapabilities()

internal fun CapabilityResolver.audioDecodingCapabilities() = buildAudioDecodingCapabilities()

internal fun CapabilityResolver.videoCodecs() = createVideo()

internal fun CapabilityResolver.audioCodecs() = createAudio()

internal fun CapabilityResolver.contentProtection() = getContentProtection()

/** HDR format names the device can decode and show. */
internal fun CapabilityChecker.supportedColorGamuts(): List<String>? = getHdrTypeNames()

/** HDR types the display reports (Display.HdrCapabilities constants). */
internal fun CapabilityChecker.hdrTypes(): List<Int>? = getDisplayHdrTypes()?.toList()
