/*
 * Classifies which track a network request serves; OTHER covers remaining cases.
 */
package com.veltavo.player.common.models

public enum class NetworkRequestTrackType {
    VIDEO, AUDIO, SUBTITLE, OTHER,
}
