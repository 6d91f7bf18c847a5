package com.veltavo.android.events.payloads.interfaces

import java.io.Serializable

/** The tracking URL a beacon fired. */
interface IBeacon : Serializable {
    fun getBeaconUrl(): String
}
