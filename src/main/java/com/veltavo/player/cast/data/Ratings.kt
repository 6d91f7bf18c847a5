package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

/**
 * Provides a ratings display string, as well as a URL for an image representing the rating.
 */
@Serializable
data class Ratings(
    /** The string representation of the rating */
    val displayString: String? = null,
    /** The URL pointing to the image to represent the rating */
    val imageUrl: String? = null
)
