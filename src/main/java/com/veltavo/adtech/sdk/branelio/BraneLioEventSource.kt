/*
 * Exposes overlay events as LiveData, as single strings and string pairs.
 */
package com.veltavo.adtech.sdk.branelio

import androidx.lifecycle.LiveData

interface BraneLioEventSource {

    val pairedEvents: LiveData<Pair<String, String>>

    val events: LiveData<String>
}
