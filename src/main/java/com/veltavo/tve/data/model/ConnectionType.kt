/*
 * Defines a closed set of singleton connection kinds, each with a fixed lowercase name string.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
sealed class ConnectionType(open val name: String) {
    object None : ConnectionType("none")

    object Wifi : ConnectionType("wifi")

    object Cellular : ConnectionType("cellular")

    object Ethernet : ConnectionType("ethernet")

    object Bluetooth : ConnectionType("bluetooth")

    object Unknown : ConnectionType("unknown")
}
