/*
 * Turns coordinator module events into Nielsen DCR events and hands them to a telemetry sender.
 * For each init-data and loaded-metadata pair, a pipeline applies the session filter, builds a
 * regional payload factory and pairs every payload with a stored Nielsen session. A missing or
 * expired session is replaced, and that replacement puts an EMM ping event ahead of the payload.
 * Events pass through a PublishSubject that serves both callers of provide and this module's own
 * sending subscriber, while session and first-party id state live in the NielsenSessionStore.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.models.Event
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.SessionFilter
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.switchInitPairObservable
import com.veltavo.adtech.nielsen.dcr.NielsenConfig
import com.veltavo.adtech.nielsen.dcr.NielsenRegion
import com.veltavo.adtech.nielsen.dcr.domain.generateId
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.module.denmark.DenmarkPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.poland.PolandPayloadFactory
import com.veltavo.adtech.nielsen.dcr.module.sweden.NielsenPayloadFactoryProviderSE as NielsenPayloadFactory
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Date

/**
 * The clock and scheduler parameters default to system time and the default scheduler provider,
 * and ModuleFactory relies on both defaults.
 */
internal class NielsenDcrModule(
    nielsenRepository: NielsenTelemetrySender,
    private val nielsenSessionStorage: NielsenSessionStore,
    private val config: NielsenConfig,
    coordinatorApi: CoreModule,
    shouldTrackStream: SessionFilter,
    private val getCurrentTimestampMs : () -> Long = { Date().time },
    schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : Provider<NielsenDcrModule.NielsenEvent> {

    sealed class NielsenEvent : Event
    data class NielsenDCRPayloadEvent(
        val appId: String,
        val sessionId: String,
        val payload: RegionalNielsenPayload,
        val nielsenTelemetryFields: NielsenTelemetryFields
    ) : NielsenEvent()
    data class NielsenDCREMMPingEvent(
        val sessionId: String,
        val emmPingUrlTemplate: String
    ) : NielsenEvent()

    // A PublishSubject does not replay, so only subscribers present at emission time receive an
    // event.
    private val eventSubject = io.reactivex.subjects.PublishSubject.create<NielsenEvent>()
    private val disposables = CompositeDisposable()

    override fun provide() = eventSubject

    // Upstream events are observed on the computation scheduler, and the pipeline built for each
    // init and metadata pair is forwarded into the subject.
    init {
        coordinatorApi
            .moduleEvents
            .observeOn(schedulerProvider.computation2())
            .switchInitPairObservable { initStreamData, loadedMetadata ->
                createStreamPipeline(shouldTrackStream, coordinatorApi, initStreamData, loadedMetadata)
            }.subscribe(provide())

        // Every event that reaches the subject, including those from the pipeline above, is sent
        // through handleEvent.
        provide()
            .subscribe { handleEvent(nielsenRepository, it) }
            .addTo(disposables)
    }

    private fun createStreamPipeline(
        shouldTrackStream: SessionFilter,
        coordinatorApi: CoreModule,
        initStreamData: LoadedInitStreamData,
        loadedMetadata: LoadedMetadata
    ): Observable<NielsenEvent> {
        val streamMetadata = initStreamData.sessionMetadata
        val sessionMetadata = loadedMetadata.sessionInfo

        // When the filter rejects the stream, this pair produces no events at all.
        if (!shouldTrackStream(streamMetadata, sessionMetadata?.disabledCapabilities)) {
            Timber.d("Will not initialize Nielsen DCR Module")
            return Observable.empty()
        }

        Timber.d("Initializing Nielsen DCR Module")
        val currentTimeMs = getCurrentTimestampMs()
        // This per-stream id goes only to the payload factory; emitted events carry the stored
        // Nielsen session id instead.
        val sessionId = generateId(currentTimeMs)
        val module = createModule(
            sessionMetadata = initStreamData.sessionMetadata,
            loadedMetadata = loadedMetadata,
            nielsenFirstPartyId = getOrCreateFirstPartyId(currentTimeMs),
            nielsenSessionId = sessionId
        )

        // share gives the two consumers below a single subscription to nielsenPayloads; without
        // it, the source would be subscribed twice and each branch would see its own emissions.
        val streamPlaybackPayloads =
            nielsenPayloads(coordinatorApi.moduleEvents, loadedMetadata, coordinatorApi.config, config.timeout, module)
            .share()

        // zipWith pairs each payload with the session pair computed from the same emission, in
        // order, and concatMap flattens the one or two resulting events without interleaving, so a
        // ping stays ahead of its payload.
        return streamPlaybackPayloads
            .zipWith(streamPlaybackPayloads.mapSessionPairs()) { streamPayload, (nielsenSession, sendEmmPing) ->
                createEventPair(loadedMetadata, sendEmmPing, nielsenSession, streamPayload)
            }
            .concatMap { it }
    }

    // Reuses the stored first-party id until it expires; otherwise creates one stamped with the
    // current time and persists it before returning.
    private fun getOrCreateFirstPartyId(currentTimeMs: Long) : NielsenFirstPartyId {
        val state = nielsenSessionStorage.getState()
        if (state != null && !isFirstPartyIdExpired(state, currentTimeMs)) {
            return state
        }
        return NielsenFirstPartyId(generateId(currentTimeMs), currentTimeMs).also {
            nielsenSessionStorage.setState(it)
        }
    }

    private fun isFirstPartyIdExpired(state: NielsenFirstPartyId, currentTimeMillis: Long): Boolean {
        // A first-party id is renewed after 180 days.
        val expiredAt = state.created + 15552000000L
        // The check is strict: an id created at 0 is still reused at 15552000000 ms and replaced
        // from 15552000001 ms.
        return currentTimeMillis > expiredAt
    }

    // A session expires once more than one heartbeat interval has passed since its last use; with
    // a 60000 ms interval and last use at 1000000, it is still valid at 1060000 and expired at
    // 1060001.
    private fun isSessionExpired(session: NielsenSession, currentTimeMillis: Long): Boolean {
        return (currentTimeMillis - config.heartbeatInterval.millis) > session.lastUsedTimeMillis
    }

    // Runs once per shared payload and ignores its value; the Boolean is true only when a new
    // session was created and stored, which is what requests an EMM ping.
    private fun Observable<NielsenPayloadObserverData>.mapSessionPairs(): Observable<Pair<NielsenSession, Boolean>> {
        return map { session ->
            val currentSession = nielsenSessionStorage.getSession()
            val currentTime = getCurrentTimestampMs()
            if (currentSession == null || isSessionExpired(currentSession, currentTime)) {
                val newSession = NielsenSession(
                    sessionId = generateId(currentTime),
                    lastUsedTimeMillis = currentTime
                )
                nielsenSessionStorage.setSession(newSession)
                newSession to true
            } else {
                // Reusing a session refreshes its last-used time, so regular payloads keep it
                // alive.
                nielsenSessionStorage.setLastUsedTimeMillis(currentTime)
                currentSession to false
            }
        }
    }

    // Chooses the regional payload factory from config.durationSerializer, and every region
    // receives the same arguments.
    private fun createModule(
        sessionMetadata: SessionMetadata,
        loadedMetadata: LoadedMetadata,
        nielsenFirstPartyId: NielsenFirstPartyId,
        nielsenSessionId: String

    ): NielsenPayloadFactoryProvider = when (config.durationSerializer) {
        NielsenRegion.SWEDEN -> NielsenPayloadFactory(
            config = config,
            loadedMetadata = loadedMetadata,
            session = sessionMetadata,
            firstPartyId = nielsenFirstPartyId,
            sessid = nielsenSessionId
        )
        NielsenRegion.DENMARK -> DenmarkPayloadFactory(
            config = config,
            loadedMetadata = loadedMetadata,
            session = sessionMetadata,
            firstPartyId = nielsenFirstPartyId,
            sessid = nielsenSessionId
        )
        NielsenRegion.POLAND -> PolandPayloadFactory(
            config = config,
            loadedMetadata = loadedMetadata,
            session = sessionMetadata,
            firstPartyId = nielsenFirstPartyId,
            sessid = nielsenSessionId
        )
    }

    // Creates one module per coordinator, with the same config, sender, store and filter shared by
    // every module it creates.
    internal class ModuleFactory(
        private val config: NielsenConfig,
        private val repository: NielsenTelemetrySender,
        private val sessionStorage: NielsenSessionStore,
        private val shouldTrackStream: SessionFilter
    ) : Provider.Factory {

        override fun create(coordinatorApi: CoreModule): NielsenDcrModule {
            return NielsenDcrModule(repository, sessionStorage, config, coordinatorApi, shouldTrackStream)
        }

    }

    private fun createEventPair(
        loadedMetadata: LoadedMetadata,
        sendEmmPing: Boolean,
        nielsenSession: NielsenSession,
        streamPayload: NielsenPayloadObserverData
    ): Observable<NielsenEvent> {
        val payload = streamPayload.payload
        val adData = streamPayload.nielsenAdTelemetryAdData

        val streamTime = streamPayload.streamTime

        // A ping is made only for a new session and only when config.sourceId is set; that
        // sourceId serves as the ping URL template.
        val emmPingEvent = config.sourceId?.takeIf { sendEmmPing }?.let { sourceId ->
            NielsenDCREMMPingEvent(nielsenSession.sessionId, sourceId)
        }

        // Missing stream time falls back to zero positions.
        val nielsenTelemetryFields = NielsenTelemetryFields(
            streamTime?.streamPosition ?: Instant2(0),
            streamTime?.contentPosition ?: Instant2(0),
            loadedMetadata.sessionId,
            loadedMetadata.streamType,
            adData
        )

        // The appId field is filled from config.appVersion.
        val nielsenPayloadEvent = NielsenDCRPayloadEvent(config.appVersion, nielsenSession.sessionId, payload, nielsenTelemetryFields)

        // When present, the ping is emitted before the payload event.
        return emmPingEvent?.let { Observable.just<NielsenEvent>(it, nielsenPayloadEvent) } ?: Observable.just<NielsenEvent>(nielsenPayloadEvent)
    }

    // Payload events go to sendPayload; EMM ping events go to sendError with their URL template
    // and session id.
    private fun handleEvent(nielsenRepository: NielsenTelemetrySender, nielsenEvent: NielsenEvent) {
        when (nielsenEvent) {
            is NielsenDCRPayloadEvent -> nielsenRepository.sendPayload(
                nielsenEvent.appId,
                nielsenEvent.sessionId,
                nielsenEvent.payload,
                nielsenEvent.nielsenTelemetryFields
            )
            is NielsenDCREMMPingEvent -> nielsenRepository.sendError(nielsenEvent.emmPingUrlTemplate, nielsenEvent.sessionId)
        }
    }
}
