package com.veltavo.luna.data.models

/**
 * The user's player preferences: audio and subtitle languages in order of preference, the
 * subtitle kind and whether subtitles are on.
 */
data class PlayerUserAttributes(
    val audioPreference: List<String> = emptyList(),
    val subtitlePreference: List<String> = emptyList(),
    val subtitlesPreference: String? = null,
    val subtitlesEnabledPreference: Boolean? = null,
    val regionLanguages: List<String> = emptyList()
) {
    /** The subtitle kind ([CaptionType.type]). */
    val captionType: String?
        get() = subtitlesPreference
}
