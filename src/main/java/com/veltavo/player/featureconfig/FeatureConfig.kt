package com.veltavo.player.featureconfig

/**
 * Holds one name and value pair, with an optional device models rule attached.
 */
data class FeatureConfig(
    /**
     * Name of the feature.
     */
    val name: String,
    /**
     * Value of the feature.
     */
    val value: String,
    /**
     * Optional device models rule for this entry.
     */
    val deviceModelsRule: DeviceModelsRule? = null,
)
