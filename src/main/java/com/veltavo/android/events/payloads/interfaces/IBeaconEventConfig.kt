package com.veltavo.android.events.payloads.interfaces

import java.io.Serializable

/** Everything a beacon payload reports: content, beacon, ad break, stream and ad. */
interface IBeaconEventConfig : Serializable {
    fun getContent(): IContent

    fun getBeacon(): IBeacon

    fun getAdBreak(): IAdBreak

    fun getStream(): IStream

    fun getAd(): IAd
}
