package com.veltavo.adtech.sdk.brandedcontent.beacons

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Retrofit service whose request target comes wholly from the url argument, so any absolute beacon
 * URL can be passed.
 */
interface BeaconEmitter {

    /** Sends a GET request to the given url and returns its response. */
    @GET
    suspend fun sendBeacon(
        @Url url: String,
    ): Response<ResponseBody>
}
