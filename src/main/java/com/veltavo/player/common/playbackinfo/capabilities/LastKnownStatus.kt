/*
 * Records the last known network state, keeping the transport type as a plain string.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class LastKnownStatus(
    val networkTransportType: String
)
