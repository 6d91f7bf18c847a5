package com.veltavo.player.cast.data

/**
 * Sealed class that represents the type of content that is being interrupted.
 */
sealed class InterruptedContentType {
    data class VOD(val lastCastPositionMs: Long) : InterruptedContentType()
    object Live : InterruptedContentType()
    object Unknown : InterruptedContentType()
}

/**
 * Only VOD carries a last cast position; Live and Unknown return null.
 */
fun InterruptedContentType.getLastCastPositionMs(): Long? {
    return when (this) {
        is InterruptedContentType.VOD -> this.lastCastPositionMs
        else -> null
    }
}
