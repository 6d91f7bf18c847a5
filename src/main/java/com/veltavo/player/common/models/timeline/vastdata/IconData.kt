package com.veltavo.player.common.models.timeline.vastdata

/**
 * Data holding icon information such as program name, provider name, click urls, etc
 */
data class IconData(
    val programName: String,
    val creativeUrl: String,
    private val providerName: String,
    val xPosition: String?,
    val yPosition: String?,
    val iconClickThrough: String?,
    val iconClickFallbackImages: List<IconFallbackImage>,
) {
    /**
     * Width and height are Doubles, so fractional sizes are kept.
     */
    data class IconFallbackImage(
        val width: Double,
        val height: Double,
        val staticResource: String?,
        val altText: String?,
    )
}
