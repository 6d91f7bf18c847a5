/*
 * Wires Kantar measurement into a core module. KantarModule is the consent filter for the KANTAR
 * capability. KantarTrackingModule listens to core events and, for each pair of loaded stream
 * state and metadata, builds a market-specific event stream. It pushes that stream into the
 * display adapter's subject. This is the same subject that provide returns and that the optional
 * error listener watches.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.modules.ConsentSessionFilter
import android.content.Context
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.SessionFilter
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.switchInitPairObservable
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.kantar.Market
import com.veltavo.adtech.kantar.adapter.KantarPlayerAdapter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Consent is demanded only when consentManagementEnabled is true. The consent's performance flag
 * then decides whether tracking is allowed.
 */
class KantarModule(
    consentManagementEnabled: Boolean,
) : ConsentSessionFilter(
    capability = Capability.KANTAR,
    requiresConsent = consentManagementEnabled,
    getTrackingConsent = {
        it.performance
    }
)

/**
 * Kantar measurement of one playback session: builds the Kantar event stream for each loaded stream
 * the consent filter lets through.
 */
class KantarTrackingModule(
    private val coordinatorApi: CoreModule,
    private val config: KantarModuleConfig,
    private val adapter: DisplayInfo,
    private val shouldTrackStream: SessionFilter,
    streamErrorListener: StreamErrorListener?,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : Provider<Any> {
    // Holds the error listener's subscription.
    private val disposables = CompositeDisposable()
    private val stateSubject = adapter.eventSubject

    // The error subscription is set up before the main pipeline starts feeding the subject,
    // because a PublishSubject does not replay earlier events to later subscribers.
    init {
        streamErrorListener?.let { listener ->
            val subscription = provide().streamErrors(coordinatorApi)
                .subscribe { error -> listener.onError(error) }
            subscription.addTo(disposables)
        }

        // Core events are handled on the io scheduler, where createStream runs for each state and
        // metadata pair. The resulting AdEvents are delivered on the main thread into the shared
        // subject.
        coordinatorApi.moduleEvents
            .observeOn(schedulerProvider.io2())
            .switchInitPairObservable { state, loadedMetadata -> createStream(this, state, loadedMetadata) }
            .observeOn(schedulerProvider.mainThread())
            .subscribe(provide())
    }

    override fun provide(): PublishSubject<AdEvent> = stateSubject

    // Each create call builds a fresh KantarPlayerAdapter, so every core module gets its own
    // adapter and tracking module.
    class ModuleFactory(
        private val config: KantarModuleConfig,
        private val context: Context,
        private val playerViewSizeProvider: ScreenSizeSource,
        private val sink: StreamErrorListener?,
        private val shouldTrackStream: SessionFilter
    ) : Provider.Factory {
        override fun create(coordinatorApi: CoreModule): Provider<Any> {
            val adapter = KantarPlayerAdapter(context, playerViewSizeProvider)
            return KantarTrackingModule(coordinatorApi, config, adapter, shouldTrackStream, sink)
        }
    }

    companion object {
        private fun createStream(module: KantarTrackingModule, state: LoadedInitStreamData, metadata: LoadedMetadata): Observable<AdEvent> {
            val shouldTrackStream = module.shouldTrackStream.invoke(
                state.sessionMetadata,
                metadata.sessionInfo?.disabledCapabilities
            )
            // A session the filter rejects, judged by its metadata and disabled capabilities, gets
            // an empty stream, so nothing is tracked for it.
            if (!shouldTrackStream) return Observable.empty()

            val attributeConfig = KantarAttributeConfig(metadata.streamType, metadata.videoMetadata, module.config)
            // The market picks the builder: Denmark uses ContentParams, Finland uses AdParams, and
            // the UK and Norway each use their own builder.
            val attributeBuilder = when (module.config.kantarConfig) {
                Market.DENMARK -> ContentParams(attributeConfig)
                Market.UNITED_KINGDOM -> SimpleAttributeBuilder(attributeConfig)
                Market.NORWAY -> FullAttributeBuilder(attributeConfig)
                Market.FINLAND -> AdParams(attributeConfig)
            }

            // Only the UK goes through StreamEventMapper. Every other market uses
            // KantarStateTracker with the same inputs.
            return if (module.config.kantarConfig == Market.UNITED_KINGDOM) {
                StreamEventMapper(module.coordinatorApi.moduleEvents, metadata, module.adapter, module.config, attributeBuilder)
                    .observeState()
            } else {
                KantarStateTracker(module.coordinatorApi.moduleEvents, metadata, module.adapter, module.config, attributeBuilder)
                    .observeStates()
            }
        }
    }
}
