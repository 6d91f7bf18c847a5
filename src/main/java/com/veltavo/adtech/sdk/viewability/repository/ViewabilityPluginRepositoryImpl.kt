/*
 * Sends a viewability beacon as an HTTP GET to a caller-supplied URL and reports whether it was
 * delivered as a Single<Boolean>. sendBeacon creates a PublishSubject, exposes it as a cached
 * Single that is subscribed at once, and then starts the request. The response and error handlers
 * each push one Boolean into the subject and complete it. A status from 200 to 399 yields true,
 * while a null response, any other status or a request error yields false.
 */
package com.veltavo.adtech.sdk.viewability.repository

import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.sdk.viewability.ViewabilityRequester
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

internal class ViewabilityPluginRepositoryImpl(
    apiFactory: ApiClient,
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : ViewabilityRequester {

    /**
     * Built on first use, so the Retrofit service is created when the first beacon is sent rather
     * than in the constructor.
     */
    private val viewabilityApi by lazy { createApi(apiFactory) }

    override fun sendBeacon(url: String): Single<Boolean> =
        io.reactivex.subjects.PublishSubject.create<Boolean>().let { isBeaconSuccessfullyCompleted ->
            // Subscribed before the request starts so the result is kept for a later subscriber.
            val result = isBeaconSuccessfullyCompleted.singleOrError().cache()
            // cache() only connects upstream on its first subscription, and a PublishSubject
            // replays nothing, so this empty subscriber is what captures the value; the empty
            // error handler keeps a failure from going unhandled.
            result.subscribe({}, {})
            // The request starts here, when sendBeacon is called, not when the returned Single is
            // subscribed; subscribing to the result several times does not send the beacon again.
            viewabilityApi
                .requestViewability(url)
                .subscribeOn(schedulerProvider.mainThread())
                .subscribe(
                    { response: Response<ResponseBody>? ->
                        handleResponse(isBeaconSuccessfullyCompleted, response)
                    },
                    { e: Throwable ->
                        handleError(isBeaconSuccessfullyCompleted, e)
                    }
                )
            result
        }

    interface ViewabilityApi {
        @GET
        fun requestViewability(
            @Url url: String
        ): Single<Response<ResponseBody>>
    }

    private companion object {
        // HTTP status codes that count as a successfully delivered beacon
        val successCodeRange = 200..399

        fun createApi(apiFactory: ApiClient): ViewabilityApi =
            apiFactory.retrofit.create(ViewabilityApi::class.java)

        fun handleResponse(
            isBeaconSuccessfullyCompleted: io.reactivex.subjects.PublishSubject<Boolean>,
            response: Response<ResponseBody>?
        ) {
            when {
                response == null -> {
                    Timber.d("Invalid HTTP response")
                    isBeaconSuccessfullyCompleted.onNext(false)
                    isBeaconSuccessfullyCompleted.onComplete()
                }
                // Both bounds are inclusive: 204 and a 302 redirect count as delivered, while 400
                // and 500 do not.
                response.code() in successCodeRange -> {
                    Timber.d("Request successfully completed")
                    isBeaconSuccessfullyCompleted.onNext(true)
                    isBeaconSuccessfullyCompleted.onComplete()
                }
                else -> {
                    Timber.d("Invalid HTTP response - status code: ${response.code()}")
                    isBeaconSuccessfullyCompleted.onNext(false)
                    isBeaconSuccessfullyCompleted.onComplete()
                }
            }
        }

        fun handleError(isBeaconSuccessfullyCompleted: io.reactivex.subjects.PublishSubject<Boolean>, e: Throwable) {
            Timber.d("Request completed with error: ${e.message}")
            isBeaconSuccessfullyCompleted.onNext(false)
            isBeaconSuccessfullyCompleted.onComplete()
        }
    }
}
