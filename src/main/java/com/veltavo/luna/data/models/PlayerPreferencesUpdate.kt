/*
 * Holds a partial change to the player preferences and turns it into the client's update object,
 * leaving the fields of any unset part null.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SUserPlayerAttributesV2Update

/**
 * A change of the player preferences: only the parts set are sent.
 */
data class PlayerPreferencesUpdate(
    val audioTrack: AudioLanguagePayload? = null,
    val captionsTrack: CaptionsPayload? = null
) {
    data class AudioLanguagePayload(val language: String? = null)

    data class CaptionsPayload(
        val language: String? = null,
        val display: String? = null,
        val enabled: Boolean? = null,
        /** The caption kind ([CaptionType.type]). */
        val type: String? = null
    )

    /**
     * The audio language comes from audioTrack and the three text fields from captionsTrack, so a
     * null part leaves its fields null.
     */
    fun toAttributes(): SUserPlayerAttributesV2Update = SUserPlayerAttributesV2Update().also {
        it.audioLanguage = audioTrack?.language
        it.textLanguage = captionsTrack?.language
        it.textDisplayLanguage = captionsTrack?.display
        it.textVisible = captionsTrack?.enabled
    }
}
