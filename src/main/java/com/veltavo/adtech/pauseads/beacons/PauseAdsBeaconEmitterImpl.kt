/*
 * Reports a pause ad event by sending a GET request to the event's URL and turning the HTTP status
 * into an acknowledged or rejected result. The Retrofit service is built once when the object is
 * created and reused for every submission.
 */
package com.veltavo.adtech.pauseads.beacons

import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.domain.interactor.AdEventSubmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The [AdEventSubmitter] implementation for Pause Ads
 *
 */
internal class PauseAdsBeaconEmitterImpl(
    apiFactory: ApiClient
) : AdEventSubmitter {

    private val beaconEmitter: BeaconEmitter = apiFactory.retrofit.create(BeaconEmitter::class.java)

    override suspend fun submitEvent(event: PauseAdsEvent): AdEventSubmitter.SubmitResult {
        return withContext(Dispatchers.IO) {
            val beaconResult = beaconEmitter.sendBeacon(event.eventSource.url)

            // isSuccessful is true for codes 200 to 299, so 204 becomes Acknowledged while 404 or
            // 500 becomes Rejected, each carrying its code.
            if (beaconResult.isSuccessful) {
                AdEventSubmitter.SubmitResult.Acknowledged(beaconResult.code())
            } else {
                AdEventSubmitter.SubmitResult.Rejected(beaconResult.code())
            }
        }
    }

    interface BeaconEmitter {

        @GET
        suspend fun sendBeacon(@Url url: String): Response<ResponseBody>
    }
}
