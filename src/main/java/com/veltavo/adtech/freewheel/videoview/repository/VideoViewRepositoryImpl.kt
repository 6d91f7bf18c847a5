/*
 * Sends video-view beacons as plain GET requests to each beacon's own URL through a Retrofit
 * interface, and reduces each reply to a status code and success flag.
 */
package com.veltavo.adtech.freewheel.videoview.repository

import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.freewheel.videoview.domain.BeaconUrl as Beacon
import com.veltavo.adtech.freewheel.videoview.module.VideoViewBeaconSender
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

internal class VideoViewRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : VideoViewBeaconSender {

    private interface VideoViewApi {
        @GET
        fun sendBeacon(@Url url: String): Single<Response<ResponseBody>>
    }

    /**
     * Built once per repository instance from the shared Retrofit client.
     */
    private val videoViewApi = apiFactory.retrofit.create(VideoViewApi::class.java)

    /**
     * Runs on the provider's io2 scheduler; non-2xx replies still emit a value rather than an
     * error, because the Response wrapper is kept.
     */
    override fun send(beacon: Beacon): Single<VideoViewBeaconResponse> =
        videoViewApi.sendBeacon(beacon.adUrl.url)
            .subscribeOn(schedulerProvider.io2())
            .map { it.toVideoViewBeaconResponse() }
}
