package com.veltavo.player.capabilities

/**
 * Which video decoder limit a level constraint is read for.
 */
enum class SupportType {
    SUPPORT_WIDTH,
    SUPPORT_HEIGHT,
    SUPPORT_FRAME_RATES
}
