/*
 * Fires a ticket-stub tracking beacon as a GET request to the event's URL and turns the HTTP
 * status into an acknowledgement result.
 */
package com.veltavo.adtech.ticketstub.beacons

import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.ticketstub.domain.TrackingEvent
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAcknowledger
import com.veltavo.adtech.ticketstub.domain.interactor.TicketStubAcknowledger.AcknowledgementResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

class TicketStubBeaconEmitterImpl(
    apiFactory: ApiClient
) : TicketStubAcknowledger {

    private val emitter = apiFactory.retrofit.create(BeaconEmitter::class.java)

    interface BeaconEmitter {
        // With @Url, the event URL is the request target, and an absolute URL overrides the
        // Retrofit base URL.
        @GET
        suspend fun sendBeacon(@Url url: String): Response<ResponseBody>
    }

    /**
     * Runs on Dispatchers.IO. A 2xx code gives Acknowledged, for example Acknowledged(204), and
     * any other code gives Rejected, for example Rejected(404). Network exceptions are not caught
     * and reach the caller.
     */
    override suspend fun submitAcknowledgement(trackedEvent: TrackingEvent): AcknowledgementResult {
        return withContext(Dispatchers.IO) {
            val response: Response<ResponseBody> = emitter.sendBeacon(trackedEvent.eventSource.url)
            if (response.isSuccessful) {
                AcknowledgementResult.Acknowledged(response.code())
            } else {
                AcknowledgementResult.Rejected(response.code())
            }
        }
    }
}
