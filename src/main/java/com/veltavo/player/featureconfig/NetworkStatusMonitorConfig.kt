/*
 * Holds settings for repeated network status checks, decoded from snake_case JSON keys by
 * kotlinx.serialization, where any missing key keeps its default.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults are a 5,000 ms interval, 50 checks, a 5,000 ms per-check timeout, a 10,000 ms total
 * timeout and a null URL.
 */
@Serializable
data class NetworkStatusMonitorConfig(
	@SerialName("network_status_check_interval_ms")
	val networkStatusCheckIntervalMs: Long = 5_000L,
	@SerialName("network_status_check_count")
	val networkStatusCheckCount: Int = 50,
	@SerialName("network_status_check_timeout_ms")
	val networkStatusCheckTimeoutMs: Long = 5_000L,
	@SerialName("network_status_check_total_timeout_ms")
	val networkStatusCheckTotalTimeoutMs: Long = 10_000L,
	@SerialName("network_status_check_url")
	val networkStatusCheckUrl: String? = null
)
