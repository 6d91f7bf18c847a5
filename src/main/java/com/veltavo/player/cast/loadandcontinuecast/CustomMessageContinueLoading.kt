package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Additional config for handling Load and Continue.
 */
@Serializable
internal data class CustomMessageContinueLoading(
    @SerialName("format")
    val format: String? = null,
)
