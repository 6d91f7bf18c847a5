package com.veltavo.videoplayer.common.core

/**
 * Value container for selected track and type of selection.
 *
 * @param value represents one of the players track [T].
 * @param isUserSelection represents boolean for user or player selected track.
 */
data class TrackChange<T>(
    val value: T,
    val isUserSelection: Boolean
)
