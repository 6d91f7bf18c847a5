/*
 * Serializable model pairing ratings with an optional list of advisories.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.Serializable

@Serializable
data class RatingsAdvisories (
    val ratings : Ratings,
    val advisories : ArrayList<Advisories>? = null
)
