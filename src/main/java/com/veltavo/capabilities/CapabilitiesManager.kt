package com.veltavo.capabilities

import android.content.Context
import com.veltavo.videoplayer.common.playbackinfo.capabilities.Capabilities

/**
 * The device's capabilities, read once per player Koin and kept.
 */
class CapabilitiesManager(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val deviceCapabilities: DeviceCapabilities
) {
    val capabilities: Capabilities by lazy { deviceCapabilities.read() }
}
