package com.veltavo.android.events.interfaces

import com.veltavo.android.events.exceptions.DiscoveryEventsException

/**
 * Told how a batch of events sent through [IHttpService] fared.
 */
interface IDiscoveryEventHandler {
    fun onSuccess(lastSentTimeStamp: Long)

    fun onError(e: DiscoveryEventsException)
}
