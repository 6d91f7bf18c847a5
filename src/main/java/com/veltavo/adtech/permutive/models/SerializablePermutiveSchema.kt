/*
 * Holds playback and ad-break fields as one kotlinx-serializable record; every field is nullable
 * and defaults to null, so any subset may be set.
 */
package com.veltavo.adtech.permutive.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
@Serializable
data class SerializablePermutiveSchema(
    val initiator: String? = null,
    val playbackId: String? = null,
    val videoId: String? = null,
    val streamType: String? = null,
    val playbackStartedBy: String? = null,
    val streamProviderSessionId: String? = null,
    val duration: Float? = null,
    val breakIndex: Int? = null,
    val adIndexInBreak: Int? = null,
    val breakId: String? = null,
    val type: String? = null
)
