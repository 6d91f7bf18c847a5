package com.veltavo.adtech.core.models

/**
 * Model for holding the closed caption settings
 *
 * @property enabled Determines if the closed captions are enabled
 * @property languageCode Language code for the closed captions, e.g. "en"
 */
data class ClosedCaptionSettings(
    val enabled: Boolean,
    val languageCode: String
)
