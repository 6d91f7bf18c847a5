package com.veltavo.player.featureconfig

/**
 * Limits a [FeatureConfig] entry to some device models: with [DeviceModelListType.ALLOW] the entry
 * applies only to the listed models, with [DeviceModelListType.DENY] to every model except the
 * listed ones. Model names are compared exactly (Build.MODEL).
 */
data class DeviceModelsRule(
    val deviceModels: List<String>,
    val modelListType: DeviceModelListType
)

/**
 * How the model list of a [DeviceModelsRule] is applied. The payload carries the name in any case
 * ("allow", "deny"); callers upper-case it before valueOf.
 */
enum class DeviceModelListType {
    ALLOW,
    DENY
}

/** The name the app uses for the player's rule (its own payload model is also DeviceModelsRule). */
typealias DeviceModelsRule2 = DeviceModelsRule
