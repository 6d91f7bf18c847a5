/*
 * Serializable message carrying a type string and optional load-interrupt event data.
 */
package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LOAD_INTERRUPT becomes this class's serial name, used as its discriminator when serialized
 * polymorphically.
 */
@Serializable
@SerialName("LOAD_INTERRUPT")
data class LoadInterruptCastMessage(
    @SerialName("type")
    val type: String,
    @SerialName("data")
    val data: CastLoadInterruptEvent? = null,
)
