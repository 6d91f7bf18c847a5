package com.veltavo.luna.features

/**
 * The player's name for the user's feature settings ([FeatureManager]).
 */
typealias FeatureModule = FeatureManager
