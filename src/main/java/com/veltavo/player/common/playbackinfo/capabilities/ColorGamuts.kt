/*
 * Lists two colour gamut kinds, each carrying a lowercase string value.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class ColorGamuts(val value: String) {
    STANDARD("standard"),
    WIDE("wide")
}
