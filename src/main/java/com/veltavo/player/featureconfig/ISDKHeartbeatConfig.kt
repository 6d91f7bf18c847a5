package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The configuration class for corresponding heartbeat config.
 *
 * @property contentDurationCutoffMs represents the content duration threshold at which the time between two consecutive heartbeat must change.
 * @property preCutoffIntervalMs represents the time between two consecutive heartbeat below the given content duration.
 * @property postCutoffIntervalMs represents the time between two consecutive heartbeat above the give content duration.
 *
 */
@Serializable
data class ISDKHeartbeatConfig(
    @SerialName("content_duration_cutoff_ms")
    val contentDurationCutoffMs: Long = 2 * 60 * 1000L,
    @SerialName("pre_cutoff_interval_ms")
    val preCutoffIntervalMs: Long = 10 * 1000L,
    @SerialName("post_cutoff_interval_ms")
    val postCutoffIntervalMs: Long = 30 * 1000L
)
