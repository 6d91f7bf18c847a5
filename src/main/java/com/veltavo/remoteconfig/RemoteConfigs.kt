/*
 * Immutable snapshot of which player fixes are switched on for this device.
 */
package com.veltavo.remoteconfig

data class RemoteConfigs(
    val cpe3049FixEnabled: Boolean,
    val cpe3470FixEnabled: Boolean,
    val cpe3742FixEnabled: Boolean,
    val cpe3744FixEnabled: Boolean,
    val genericCodecExceptionFixEnabled: Boolean
)
