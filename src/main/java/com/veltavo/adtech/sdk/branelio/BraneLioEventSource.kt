package com.veltavo.adtech.sdk.branelio

import androidx.lifecycle.LiveData as i0

/**
 * Supplies the overlay's event streams, one of single strings and one of string pairs.
 */
internal interface BraneLioEventSource {

    fun getPairedEvents(): i0<Pair<String, String>>

    fun getEvents(): i0<String>
}
