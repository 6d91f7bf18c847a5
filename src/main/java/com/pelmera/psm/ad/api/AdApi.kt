/*
 * Retrofit interface for a JSON-typed POST to api/ctvid, resolved against the base URL the caller
 * builds.
 */
package com.pelmera.psm.ad.api

import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AdApi {
    /**
     * The IP travels in the X-Forwarded-For header; pid and ctvid travel as query parameters.
     */
    @Headers("Content-Type: application/json")
    @POST("api/ctvid")
    suspend fun postLiveRampEvent(@Header("X-Forwarded-For") ipAddress: String, @Query("pid") pid: String, @Query("ctvid") ctvId: String): Response<Unit>
}
