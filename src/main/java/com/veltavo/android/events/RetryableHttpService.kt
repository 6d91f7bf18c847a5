package com.veltavo.android.events

import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService

/**
 * Sends a batch of events outside the event manager's queue (e.g. the last events before the app
 * stops), sending it again after a recoverable failure, up to [maxAttempts] times in all.
 */
class RetryableHttpService(
    private val httpService: IHttpService,
    private val maxAttempts: Int = 3,
) {
    fun run(events: List<DiscoveryEvent>?) {
        if (events.isNullOrEmpty()) return
        send(events, 1)
    }

    private fun send(events: List<DiscoveryEvent>, attempt: Int) {
        httpService.sendData(events, object : IDiscoveryEventHandler {
            override fun onSuccess(lastSentTimeStamp: Long) = Unit

            override fun onError(e: DiscoveryEventsException) {
                if (e is RecoverableException && attempt < maxAttempts) {
                    send(events, attempt + 1)
                } else {
                    httpService.onError(e)
                }
            }
        }, System.currentTimeMillis())
    }
}
