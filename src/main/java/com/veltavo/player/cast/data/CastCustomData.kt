package com.veltavo.player.cast.data

/**
 * Parameters to be sent to a Chromecast device as Stream custom data.
 *
 * @param collectionId parent collection ID.
 * @param programId parent program ID.
 * @param preferredAudioLanguage preferred audio language.
 * @param preferredTextLanguage preferred text language.
 * @param preferredAudioRole preferred audio role.
 * @param preferredTextRole preferred text role.
 */
data class CastCustomData(
    val collectionId: String?,
    val programId: String?,
    val preferredAudioLanguage: String? = null,
    val preferredTextLanguage: String? = null,
    val preferredAudioRole: String? = null,
    val preferredTextRole: String? = null,
)
