/*
 * Fetches a script body as text through a Retrofit service. The call runs on the provider's I/O
 * scheduler, and the HTTP response body is mapped to a string.
 */
package com.veltavo.adtech.sdk.openmeasurement.repository

import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.network.ApiClient
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class OpenMeasurementRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : OpenMeasurementRepository {

    /**
     * The service is built once from the shared client's Retrofit instance.
     */
    private val api: OpenMeasurementApi = apiFactory.retrofit.create(OpenMeasurementApi::class.java)

    override fun getOmidJs(url: String): Single<String> {
        // subscribeOn moves the network call onto the io2 scheduler. Wrapping the result in
        // Response means an HTTP status does not fail the Single by itself.
        return api.getOmidJs(url).subscribeOn(schedulerProvider.io2())
            .map { it.body()?.string() }
    }

    interface OpenMeasurementApi {
        @GET
        fun getOmidJs(@Url url: String): Single<Response<ResponseBody>>
    }
}
