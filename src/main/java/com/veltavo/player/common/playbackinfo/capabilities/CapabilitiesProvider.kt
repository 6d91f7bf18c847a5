package com.veltavo.player.common.playbackinfo.capabilities

/**
 * Reports what the device can play: the capabilities sent with a playback-info request.
 */
interface CapabilitiesProvider {
    val capabilities: Capabilities

    fun getDeviceMediaCapabilities(networkStatus: String): DeviceMediaCapabilities
}
