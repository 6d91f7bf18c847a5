/*
 * Turns core module events into beacon events and, when beaconing is enabled for the stream type
 * in the metadata, into beacon send results, republishing both through one PublishSubject. The
 * factory keeps the configuration so it can build a module for each CoreModule passed to create.
 * When a tracker is given, dispatch events and BeaconModule events on the subject feed two
 * telemetry subscriptions held in a CompositeDisposable.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import com.veltavo.adtech.ssaibeaconing.module.observables.sendBeacons
import com.veltavo.adtech.ssaibeaconing.module.observables.subscribeBeaconTelemetry
import com.veltavo.adtech.ssaibeaconing.module.observables.subscribeTelemetry
import com.veltavo.adtech.ssaibeaconing.module.observables.toBeaconEvents

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Sends client-side SSAI beacons for each loaded stream unless beaconing is disabled for its
 * stream type, and reports the resulting events to the optional [BeaconTracker].
 */
class BeaconingModule(
    private val liveBeaconsDisabled: Boolean,
    private val vodBeaconsDisabled: Boolean,
    private val ssaiClientSideBeaconRepository: BeaconSender,
    beaconTracker: BeaconTracker?,
    coordinatorApi: CoreModule,
) : Provider<ModuleBase> {
    class BeaconingModuleFactory(
        private val liveBeaconsDisabled: Boolean,
        private val vodBeaconsDisabled: Boolean,
        private val ssaiClientSideBeaconRepository: BeaconSender,
        private val beaconTracker: BeaconTracker?,
    ) : Provider.Factory {
        override fun create(coordinatorApi: CoreModule): Provider<ModuleBase> =
            BeaconingModule(
                liveBeaconsDisabled,
                vodBeaconsDisabled,
                ssaiClientSideBeaconRepository,
                beaconTracker,
                coordinatorApi,
            )
    }

    /**
     * Property initializers and init blocks run in declaration order, so these two must stay above
     * the init block; otherwise they would not yet be set when init uses them.
     */
    private val eventSubject: io.reactivex.subjects.PublishSubject<ModuleBase> = io.reactivex.subjects.PublishSubject.create()
    private val disposables = CompositeDisposable()

    init {
        // The subject subscribes to the beacon stream before the tracker observers attach. A
        // PublishSubject replays nothing, so those observers only see events emitted after they
        // subscribe.
        sendBeaconsForVideo(coordinatorApi).subscribe(provide())
        beaconTracker?.let {
            provide().ofType(BeaconDispatch::class.java).subscribeBeaconTelemetry(it).addTo(disposables)
            provide().ofType(BeaconModule::class.java).subscribeTelemetry(it).addTo(disposables)
        }
    }

    override fun provide(): io.reactivex.subjects.PublishSubject<ModuleBase> = eventSubject

    private fun sendBeaconsForVideo(coordinatorApi: CoreModule): Observable<ModuleBase> {
        return coordinatorApi.moduleEvents.switchMetadataObservable { metadata ->
            createBeaconStream(
                beaconingEnabled = isBeaconingEnabled(metadata.streamType),
                coordinatorApi = coordinatorApi,
            )
        }
    }

    /**
     * Only VOD checks the VOD flag. Live, any other type and null all use the live flag, so a null
     * type with liveBeaconsDisabled false enables beaconing.
     */
    private fun isBeaconingEnabled(streamType: StreamType2?) =
        if (streamType == StreamType2.VOD) {
            vodBeaconsDisabled.not()
        } else {
            liveBeaconsDisabled.not()
        }

    private fun createBeaconStream(
        beaconingEnabled: Boolean,
        coordinatorApi: CoreModule,
    ): Observable<ModuleBase> {
        // share lets the merged output and sendBeacons use one upstream subscription instead of
        // building the beacon events twice.
        val toBeaconEvents =
            coordinatorApi.moduleEvents.toBeaconEvents(beaconingEnabled).share()

        val sendBeacons = when (beaconingEnabled) {
            true -> toBeaconEvents.sendBeacons(ssaiClientSideBeaconRepository)
            // When beaconing is disabled, the beacon events still pass through the merge, but
            // sendBeacons is never called.
            false -> Observable.empty()
        }

        return Observable.merge(
            toBeaconEvents,
            sendBeacons,
        )
    }
}
