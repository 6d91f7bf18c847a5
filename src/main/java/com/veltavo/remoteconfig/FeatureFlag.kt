package com.veltavo.remoteconfig

/**
 * A remote-config feature switch (JSON): the device models it is turned off on.
 */
data class FeatureFlag(
    val disabledDeviceModels: List<String>? = null
)
