package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * A rating shown on an episode: a rating image, a rating text, or another kind.
 */
sealed class EpisodeRating : Serializable {
    data class Image(val image: Image2) : EpisodeRating()
    data class Text(val text: String) : EpisodeRating()
    object Other : EpisodeRating()
}
