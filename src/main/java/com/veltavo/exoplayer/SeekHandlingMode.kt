package com.veltavo.exoplayer

/*
 * Determines how seek requests are handled.
 */
enum class SeekHandlingMode {
    /**
     * Seek requests go straight through.
     */
    PASS_THROUGH,
    MEDIATE
}
