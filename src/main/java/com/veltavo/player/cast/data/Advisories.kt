/*
 * Serializable advisory with an optional code and name, both null when absent.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

@Serializable
data class Advisories(
    private val code: String? = null,
    private val name: String? = null
)
