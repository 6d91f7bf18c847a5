/*
 * Sends one GET request to an ad beacon's URL through a Retrofit-made API and always reports the
 * outcome as a BeaconResult rather than a stream error. Any HTTP reply becomes an HttpResponse,
 * and failures become a ClientError.
 */
package com.veltavo.adtech.ssaibeaconing.repository

import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.models.AdSessionProvider
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender.BeaconResult
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender.BeaconResult.ClientError
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender.BeaconResult.HttpResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * [BeaconSender] implementation using retrofit underneath
 */
class SsaiClientSideBeaconRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : BeaconSender {
    /**
     * Retrofit builds this proxy once per instance, and every dispatch reuses it.
     */
    private val beaconApi = apiFactory.retrofit.create(ClientSideBeaconApi::class.java)

    interface ClientSideBeaconApi {
        // With @Url, the URL passed at call time is the request target, and an absolute URL
        // overrides the Retrofit base URL.
        @GET
        fun sendBeacon(@Url beaconUrl: String): Single<Response<ResponseBody>>
    }

    override fun dispatchBeacon(beacon: AdSessionProvider): Single<BeaconResult> {
        // cast widens HttpResponse to BeaconResult so onErrorReturn can emit ClientError. Errors
        // thrown inside map, such as reading the body, also end up as ClientError.
        return beaconApi.sendBeacon(beacon.eventSource.url)
            .subscribeOn(schedulerProvider.io2())
            .map { res: Response<ResponseBody> -> parseResponse(res) }
            .cast(BeaconResult::class.java)
            .onErrorReturn { throwable: Throwable -> toErrorResult(throwable) }
    }

    private fun parseResponse(res: Response<ResponseBody>): HttpResponse {
        // Non-2xx replies still give an HttpResponse with false and their code, for example
        // (false, 404, null), since Retrofit's body() is null for them.
        return HttpResponse(res.isSuccessful(), res.code(), res.body()?.string())
    }

    private fun toErrorResult(throwable: Throwable): BeaconResult {
        return ClientError(throwable)
    }
}
