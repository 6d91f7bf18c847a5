package com.veltavo.android.events.interfaces

import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.exceptions.DiscoveryEventsException

/**
 * Sends batches of events to the events endpoint and reports the outcome to [IDiscoveryEventHandler].
 */
interface IHttpService {
    fun sendData(events: List<DiscoveryEvent>?, eventHandler: IDiscoveryEventHandler?, lastSentTimeStamp: Long)

    fun onError(e: DiscoveryEventsException)
}
