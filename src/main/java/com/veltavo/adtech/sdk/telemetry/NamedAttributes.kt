/*
 * Describes attributes that carry a player state kind and an optional label text.
 */
package com.veltavo.adtech.sdk.telemetry

interface NamedAttributes : Attributes {
    val kind: PlayerState
    val label: String?
}
