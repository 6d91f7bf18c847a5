/*
 * Lists network transport kinds, each carrying a lowercase string value, such as "wifi" for WIFI.
 */
package com.veltavo.player.common.playbackinfo.capabilities

enum class NetworkTransportType(val value: String) {
    CELLULAR("cellular"), WIFI("wifi"), ETHERNET("ethernet"), BLUETOOTH("bluetooth"), USB("usb"), OFFLINE("offline"), UNKNOWN("unknown")
}
