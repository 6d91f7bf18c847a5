/*
 * Groups protocol capabilities, and holds only an HTTP entry.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Protocols(
    val http: HTTP
)
