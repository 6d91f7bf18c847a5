/*
 * Enumerates the two outcomes for an interrupted cast load: continue or cancel.
 */
package com.veltavo.player.cast.utils

enum class CastLoadInterruptResult {
    CONTINUE_LOADING, CANCEL_LOADING
}
