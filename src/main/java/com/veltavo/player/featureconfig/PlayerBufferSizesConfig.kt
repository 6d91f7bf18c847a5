/*
 * Carries optional player buffer durations in milliseconds, decoded by kotlinx.serialization from
 * the snake_case keys named on each field.
 */
package com.veltavo.player.featureconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an absent key decodes to null rather than a number; no ranges
 * or ordering between min and max values are checked here.
 */
@Serializable
data class PlayerBufferSizesConfig(
	@SerialName("default_min_buffer_ms") val defaultMinBufferMs: Int? = null,
	@SerialName("default_max_buffer_ms") val defaultMaxBufferMs: Int? = null,
	@SerialName("default_small_min_buffer_ms") val defaultSmallMinBufferMs: Int? = null,
	@SerialName("default_small_max_buffer_ms") val defaultSmallMaxBufferMs: Int? = null,
	@SerialName("default_buffer_for_playback_ms") val defaultBufferForPlaybackMs: Int? = null,
	@SerialName("default_buffer_for_playback_after_rebuffer_ms") val defaultBufferForPlaybackAfterRebufferMs: Int? = null
)
