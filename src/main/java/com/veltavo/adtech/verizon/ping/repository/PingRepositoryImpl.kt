/*
 * Sends ping requests over Retrofit and turns each response or failure into a PingResult. Both
 * request methods expand the event's URL template and send it through sendPing on the IO
 * scheduler. requestPing maps the reply with PingResultMapper. requestPingFrom uses
 * PingResponseMapper with the seek range start and the event's previous timeline. Any error in the
 * chain becomes a PingError holding the throwable's text, so the returned Single ends in a value
 * instead of an error.
 */
package com.veltavo.adtech.verizon.ping.repository

import com.damnhandy.uri.template.UriTemplate
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.verizon.ping.domain.PingResult
import com.veltavo.adtech.verizon.ping.module.PingModules
import com.veltavo.adtech.verizon.ping.module.PingService
import com.veltavo.adtech.verizon.ping.repository.models.DeserializedPingResponse
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

internal class PingRepositoryImpl(
    apiFactory: ApiClient,
) : PingService {

    @JvmField
    val pingApi: PingApi = apiFactory.retrofit.create(PingApi::class.java)

    override fun requestPing(event: PingModules.Message.Request): Single<PingResult> {
        return sendPing(buildPingUrl(event))
            .map { PingResultMapper.mapRawResponse(it) }
            .onErrorReturn { PingResult.PingError(it.toString()) }
    }

    override fun requestPingFrom(event: PingModules.Message.Request, seekRangeStart: Duration2): Single<PingResult> {
        return sendPing(buildPingUrl(event))
            .map<PingResult> { PingResponseMapper.toPingResult(it, seekRangeStart, event.previousTimeline) }
            .onErrorReturn { PingResult.PingError(it.toString()) }
    }

    fun buildPingUrl(event: PingModules.Message.Request): String {
        return UriTemplate.fromTemplate(event.pingUrl.template)
            .set("ev", event.type?.code)
            .set("playerTime", event.playerTime.seconds)
            .set("ft", event.fireTime?.seconds?.toLong())
            .expand()
            .also {
                Timber.d("Ping Request Url: $it")
            }
    }

    fun sendPing(url: String): Single<DeserializedPingResponse> {
        // subscribeOn runs the network call on the IO scheduler, whatever thread the caller
        // subscribes from.
        return pingApi.pingUpLynk(url)
            .subscribeOn(Schedulers.io())
    }

    fun interface PingApi {
        @GET
        fun pingUpLynk(@Url modifiedUrl: String): Single<DeserializedPingResponse>
    }
}
