package com.veltavo.android.events.payloads.interfaces

import com.veltavo.android.events.payloads.enums.BeaconType
import java.io.Serializable

/** The ad break a beacon belongs to: its type, duration in seconds and the beacon kind. */
interface IAdBreak : Serializable {
    fun getBreakType(): String?

    fun getDuration(): Float?

    fun getBeaconType(): BeaconType?
}
