package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.UrlTemplate
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.ErrorEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import com.veltavo.adtech.verizon.ping.domain.PingResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * The Verizon ping module. For a stream whose playback answer carries a ping URL template it pings
 * the ad server when playback starts, after each seek and whenever playback reaches the next time
 * the server asked for (see [buildPingFlow]); the ad breaks a start or seek answer brings become a
 * timeline update, and a failed ping becomes an error event and stops the pinging.
 */
class PingModules internal constructor(
    private val client: PingService,
    private val isEnabled: Boolean,
    coordinatorApi: CoreModule,
) : Provider<Any> {

    enum class Type(val code: String) {
        START("start"),
        SEEK("seek"),
    }

    sealed class Message {
        /** One ping: its kind (null for a timed ping), the player time and the position seeked from. */
        data class Request(
            val type: Type?,
            val playerTime: Instant2,
            val fireTime: Instant2?,
            val pingUrl: UrlTemplate,
            val previousTimeline: Timeline2,
            val isContinueWatching: Boolean,
            val streamTime: PlaybackPosition2,
            val eventInfo: PingEventInfo,
        ) : Message()

        data class Response(val pingData: PingResult.PingData) : Message(), PingOutput

        data class Cached(val keepNextTime: Boolean, val result: PingResult.PingNextTime) : Message(), PingOutput

        data object Idle : Message(), PingOutput
    }

    sealed class PingOutputEvent : PingOutput {
        data class PingError(
            override val message: String,
            private val request: Message.Request,
        ) : PingOutputEvent(), ErrorEvent, StreamSession by request.eventInfo, PlaybackPosition2 by request.streamTime {
            override val eventType: ErrorEvent.Type = ErrorEvent.Type.API_RESPONSE
        }
    }

    private val outputs = PublishSubject.create<PingOutput>()

    init {
        coordinatorApi.moduleEvents.switchMetadataObservable { loadedMetadata ->
            val playback = loadedMetadata.sessionInfo
            val template = playback?.pingUrlTemplate
            if (!isEnabled || playback == null || template == null) {
                Observable.empty<PingOutput>()
            } else {
                val eventInfo = PingEventInfo(
                    loadedMetadata,
                    loadedMetadata.videoMetadata.videoStart.millis > 0,
                    template,
                    playback,
                )
                buildPingFlow(eventInfo, coordinatorApi.moduleEvents, outputs, SEEK_RANGE_START, playback)
                    .concatMap { request -> send(request) }
            }
        }.subscribe(outputs)
    }

    /** What the coordinator takes from the pings: the updated timelines and the ping errors. */
    override fun provide(): Observable<Any> =
        outputs.flatMap { output ->
            when (output) {
                is Message.Response -> Observable.just<Any>(output.pingData)
                is PingOutputEvent.PingError -> Observable.just<Any>(output)
                else -> Observable.empty()
            }
        }

    // Start and seek pings ask for the ad breaks around the new position; timed pings only for the
    // next time to ping at.
    private fun send(request: Message.Request): Observable<PingOutput> {
        val result = if (request.type != null) {
            client.requestPingFrom(request, SEEK_RANGE_START)
        } else {
            client.requestPing(request)
        }
        return result.toObservable().flatMap { pingResult ->
            when (pingResult) {
                is PingResult.PingData -> Observable.just<PingOutput>(Message.Response(pingResult))
                is PingResult.PingNextTime -> Observable.just<PingOutput>(Message.Cached(false, pingResult))
                is PingResult.PingError ->
                    Observable.just(PingOutputEvent.PingError(pingResult.error, request), Message.Idle)
            }
        }
    }

    class Factory(
        private val client: PingService,
        private val isEnabled: Boolean,
    ) : Provider.Factory {
        override fun create(module: CoreModule): Provider<Any> = PingModules(client, isEnabled, module)
    }

    companion object {
        // Positions in the ping API count from the stream's start.
        private val SEEK_RANGE_START = Duration2(0L)

        /** The server's "no next time" (-1 s): no timed ping is due. */
        fun invalidTime(): Instant2 = Instant2(-1.0)

        /** How long after an answer without a next time the next timed ping is sent. */
        fun nextTimeOffset(): Duration2 = Duration2(10L, TimeUnit.SECONDS)
    }
}
