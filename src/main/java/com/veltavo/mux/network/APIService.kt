package com.veltavo.mux.network

import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The Mux beacon endpoint: a batch of events is posted to the URL built for the property key.
 */
internal interface APIService {
    @POST
    fun saveStats(@Url url: String, @Body body: RequestBody): Single<ResponseBody>
}
