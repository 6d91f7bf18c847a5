/*
 * Combines a CDM value with the negotiated HDCP state into one DRM record.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class DrmInfo(
    val cdm: CDM,
    val hdcp: HDCP
)
