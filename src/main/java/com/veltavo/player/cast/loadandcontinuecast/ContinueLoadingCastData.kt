/*
 * Serializable message pairing a required type string with optional continue-loading config.
 */
package com.veltavo.player.cast.loadandcontinuecast

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If continueLoadingData is missing, it decodes as null.
 */
@Serializable
internal data class ContinueLoadingCastData(
    @SerialName("type")
    val type: String,
    @SerialName("continueLoadingData")
    val continueLoadingData: CustomMessageContinueLoading? = null,
)
