/*
 * Value holder for a playback ad request: the device platform plus an optional prismUkid and debug
 * parameters.
 */
package com.veltavo.adtech.sdk.bolt.pir

import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.sdk.bolt.BoltPlaybackRequestAdParameters

internal data class BoltPlaybackRequestAdConfig(
    val deviceType: Platform,
    val prismUkid: String?,
    val debug: BoltPlaybackRequestAdParameters.Debug?,
) {
}
