package com.veltavo.player.cast.interrupt

/**
 * Handles listening of custom cast protocol messages that notify about load intent.
 */
interface CastLoadInterruptHandler
