/*
 * Builds the comScore output stream for a session and republishes it through a subject that
 * provide hands out. The init block observes the coordinator's module events on the computation
 * scheduler. Each pair of loaded init stream data and metadata that switchIfInitialized hands over
 * goes to buildOutputStream. That builds either a full session stream or a single release event,
 * depending on whether the session is eligible for tracking.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.PlayerDimensions
import com.veltavo.adtech.comscore.ComscoreMetadata
import com.veltavo.adtech.comscore.module.PlaybackEvent as ComscoreOutputEvent
import com.veltavo.adtech.comscore.bootstrap.ComscoreSessionFilter
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.LoadedInitStreamData
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.switchInitPairObservable as switchIfInitialized
import com.veltavo.adtech.core.services.ScreenSizeSource
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Module that turns the coordinator's events into comScore output events.
 */
class ComscoreModule(
    comscoreMetadata: ComscoreMetadata,
    coordinatorApi: CoreModule,
    internal val comscoreAdapter: ComscoreAdapter,
    userTrackingUseCase: ComscoreSessionFilter,
    playerViewSizeProvider: ScreenSizeSource,
    schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault()
) : Provider<ComscoreOutputEvent> {

    override fun provide(): PublishSubject<ComscoreOutputEvent> = outputSubject
    /**
     * This must stay declared above the init block. Kotlin runs property initializers and init
     * blocks in source order, and the init block subscribes this subject.
     */
    private val outputSubject: PublishSubject<ComscoreOutputEvent> = PublishSubject.create()

    init {
        coordinatorApi.moduleEvents
            .observeOn(schedulerProvider.computation2())
            .switchIfInitialized { loadedInitStreamData, loadedMetadata ->
                buildOutputStream(
                    userTrackingUseCase,
                    comscoreMetadata,
                    playerViewSizeProvider,
                    coordinatorApi,
                    loadedInitStreamData,
                    loadedMetadata
                )
            }
            .subscribe(outputSubject)
    }

    companion object {
        private fun buildOutputStream(
            userTrackingUseCase: ComscoreSessionFilter,
            comscoreMetadata: ComscoreMetadata,
            playerViewSizeProvider: ScreenSizeSource,
            coordinator: CoreModule,
            loadedInitStreamData: LoadedInitStreamData,
            loadedMetadata: LoadedMetadata
        ): Observable<ComscoreOutputEvent> {
            val sessionMetadata = loadedInitStreamData.sessionMetadata
            val videoInfo = loadedMetadata.sessionInfo
            // A null sessionInfo passes null disabled capabilities to the eligibility check.
            return if (userTrackingUseCase.isEligible(sessionMetadata, videoInfo?.disabledCapabilities)) {

                val (contentMetadata, adMetadataFactory) = createMetadataPair(
                    comscoreMetadata,
                    sessionMetadata,
                    loadedMetadata,
                    playerViewSizeProvider.getSize() ?: PlayerDimensions()
                )

                // This subscribes to coordinator.moduleEvents directly, not to the
                // scheduler-shifted stream. The later startWith goes first, so output runs
                // StartAnalytics, CreateSession, the media events, then EndSession once the stream
                // completes after an ExitEvent.
                return createOutputStream(coordinator.moduleEvents, adMetadataFactory, loadedMetadata.streamType)
                    .startWith(ComscoreOutputEvent.CreateSession(contentMetadata))
                    .startWith(ComscoreOutputEvent.StartAnalytics)
                    .concatWith(Observable.just(ComscoreOutputEvent.EndSession))
            } else {
                // Ineligible sessions only release analytics and never create a session.
                Observable.just(ComscoreOutputEvent.ReleaseAnalytics)
            }
        }
    }
}
