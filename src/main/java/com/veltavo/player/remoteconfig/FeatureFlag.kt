/*
 * Holds per-device model lists parsed from a remote config flag's JSON value.
 */
package com.veltavo.player.remoteconfig

data class FeatureFlag(
    val enabledDeviceModels: ArrayList<String>?,
    val disabledDeviceModels: ArrayList<String>?
)
