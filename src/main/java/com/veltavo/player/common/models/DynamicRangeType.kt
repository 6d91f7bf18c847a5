/*
 * Pairs each dynamic range type with a lowercase string value, such as HDR with hdr10.
 */
package com.veltavo.player.common.models

/**
 * Supported Dynamic Range Types.
 */
enum class DynamicRangeType(val value: String) {
    SDR("sdr"),
    HLG("hlg"),
    HDR("hdr10"),
    DOLBY_VISION("dolbyvision"),
    UNKNOWN("unknown"),
}
