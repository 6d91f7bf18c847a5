package com.pelmera.psm.utility.model

import kotlinx.serialization.Serializable

/**
 * Remote SDK configuration: audience segments (key to value) and feature flags.
 */
@Serializable
data class ConfigData(
    val segments: Map<String, String> = emptyMap(),
    val flags: Map<String, Boolean> = emptyMap(),
)
