/*
 * Lists levels L1 to L3 plus UNKNOWN; the constructor argument is not stored as a property, so its
 * string cannot be read back.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class WidevineLevel(level: String) {
    L1("L1"),
    L2("L2"),
    L3("L3"),
    UNKNOWN("")
}
