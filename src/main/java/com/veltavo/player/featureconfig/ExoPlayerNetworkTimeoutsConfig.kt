/*
 * Deserializes two HTTP timeouts in milliseconds, and each one defaults to 8,000 ms when its key
 * is absent.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ExoPlayerNetworkTimeoutsConfig(
    @SerialName("http_connect_timeout_ms")
    val httpConnectTimeoutMs: Int = 8_000,
    @SerialName("http_read_timeout_ms")
    val httpReadTimeoutMs: Int = 8_000
)
