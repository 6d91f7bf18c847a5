/*
 * Treats a code as a player error when it lies in 30000 through 39999. The value 40000 itself is
 * excluded.
 */
package com.veltavo.player.common.utils

internal object PlaybackErrorRanges {
    private const val PLAYER_ERROR_RANGE_START = 30000
    private const val PLAYER_ERROR_RANGE_STOP = 40000

    fun isPlayerError(exoPlayerErrorCode: Int): Boolean {
        return exoPlayerErrorCode in (PLAYER_ERROR_RANGE_START until PLAYER_ERROR_RANGE_STOP)
    }
}
