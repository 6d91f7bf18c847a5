/*
 * Describes one text track inside cast custom messages, encoded with kotlinx.serialization.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Only language and role lack defaults, so decoding requires them.
 */
@Serializable
data class CustomMessageTextTrack(
    val language: String,
    val label: String? = null,
    val displayName: String? = null,
    val role: String,
    val additionalProperties: Map<String, String> = emptyMap(),
    val format: String? = null
)
