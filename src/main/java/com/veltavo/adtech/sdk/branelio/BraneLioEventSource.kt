package com.veltavo.adtech.sdk.branelio

import androidx.lifecycle.LiveData as i0

/**
 * Supplies the overlay's event streams, one of single strings and one of string pairs.
 */
interface BraneLioEventSource {

    val pairedEvents: i0<Pair<String, String>>

    val events: i0<String>
}
