/*
 * Lists four stream provider values, and their ordinals follow declaration order.
 */
package com.veltavo.player.common.models

enum class StreamProvider {
    WISTERIA,
    GPS,
    BOLT,
    OTHER;
}
