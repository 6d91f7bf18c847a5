/*
 * Holds network details, pairing a capabilities object with the last known transport status.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Network(
    val capabilities: Capability,
    val lastKnownStatus: LastKnownStatus
)
