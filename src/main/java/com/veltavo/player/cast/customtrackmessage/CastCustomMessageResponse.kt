package com.veltavo.player.cast.customtrackmessage

import kotlinx.serialization.Serializable

/**
 * Sealed, so kotlinx.serialization knows every subtype and can decode polymorphically by serial
 * name.
 */
@Serializable
internal sealed class CastCustomMessageResponse
