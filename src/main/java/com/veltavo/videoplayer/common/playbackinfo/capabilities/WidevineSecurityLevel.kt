/*
 * Widevine security levels L1, L2 and L3, plus an UNKNOWN entry.
 */
package com.veltavo.videoplayer.common.playbackinfo.capabilities

enum class WidevineSecurityLevel(level: String) {
    L1("L1"),
    L2("L2"),
    L3("L3"),
    UNKNOWN("");
}
