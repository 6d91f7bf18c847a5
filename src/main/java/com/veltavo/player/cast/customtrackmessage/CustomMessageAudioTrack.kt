/*
 * Holds one audio track decoded from a serialized custom message; only language and role are
 * required, and the rest fall back to defaults.
 */
package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

@Serializable
data class CustomMessageAudioTrack(
    val language: String,
    val label: String? = null,
    val displayName: String? = null,
    val role: String,
    val additionalProperties : Map<String, String> = emptyMap(),
    private val title : String? = null,
    private val forcedTextLanguage: String? = null
)
