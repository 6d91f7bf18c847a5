package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization knows every subtype and can decode polymorphically by serial
 * name.
 */
@Serializable
sealed class CastCustomMessageResponse {
    /** The message type the receiver sent (also its serial name, e.g. "TEXT_TRACK_UPDATE"). */
    abstract val type: String
}
