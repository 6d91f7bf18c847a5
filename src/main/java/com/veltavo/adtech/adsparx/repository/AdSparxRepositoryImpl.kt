/*
 * Fetches out-of-band live ad metadata from a caller-supplied URL through a Retrofit interface
 * built from the injected ApiClient. The Retrofit interface is created on the first request, not
 * when the repository is constructed. Each request subscribes on the provider's io2 scheduler.
 */
package com.veltavo.adtech.adsparx.repository

import com.veltavo.adtech.adsparx.AdSparxOutOfBandApi
import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.network.ApiClient
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

internal class AdSparxRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault(),
) : AdSparxOutOfBandApi {

    /**
     * The lazy delegate defers Retrofit's create call until the first fetch and then reuses the
     * same instance.
     */
    private val apiLazy = lazy { createApi(apiFactory) }

    private val api: AdSparxApi
        get() = apiLazy.value

    override fun fetchLiveOutOfBand(url: AdUrl): Single<AdSparxLiveOutOfBandResponse> {
        Timber.d("Request out-of-band AdSparx metadata for ${url.url}")

        return api
            .requestLiveAdMetadata(url.url)
            .subscribeOn(schedulerProvider.io2())
    }

    private interface AdSparxApi {

        @GET
        fun requestLiveAdMetadata(
            @Url url: String
        ): Single<AdSparxLiveOutOfBandResponse>
    }

    companion object {
        private fun createApi(apiFactory: ApiClient): AdSparxApi {
            return apiFactory.retrofit.create(AdSparxApi::class.java)
        }
    }
}
