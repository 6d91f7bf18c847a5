package com.veltavo.player.common.models

import kotlinx.serialization.Serializable

/**
 * Represents the config for a playback session with a set of [PlaybackSessionConfig.Feature]s that will be used for the playback session.
 *
 * Example:
 * features = [Feature(name='LowLatency', true), Feature(name='LowLatencyJoin', true), Feature(name='LoadConcurrentModifier', true)]
 *
 * @property features [List] of [PlaybackSessionConfig.Feature] features that will be used for the playback session.
 */
@Serializable
data class PlaybackSessionConfig(
    val features: List<Feature>
) {
    /**
     * Represents a feature config that will be used for the playback session.
     *
     * @property name The name of the feature.
     * @property enabled Whether the feature should be enabled or disabled. `true` if enabled, `false` if disabled.
     */
    @Serializable
    data class Feature(
        val name: String,
        val enabled: Boolean
    )
}
