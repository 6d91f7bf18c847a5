/*
 * A top-level capability record that combines manifest formats, codecs, content protection and the
 * device platform.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class DeviceMediaCapabilities(
    val manifests: Manifests,
    val codecs: Codecs,
    val contentProtection: ContentProtection,
    val devicePlatform: DevicePlatform
)
