/*
 * Builds, for each loaded stream metadata, a VideoView beacon pipeline and pushes every resulting
 * BeaconEvent into one PublishSubject returned by provide(). Construction starts the subscription,
 * so events flow from the CoreModule as soon as the module exists; VideoViewModuleBuilder is the
 * Provider.Factory that creates it with the default scheduler provider. The stream from
 * createBeaconStream is shared between the emitted output and, when beaconing is enabled, the
 * network send path, whose outcomes also reach the listener.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.core.models.PollingIntervals
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import com.veltavo.adtech.freewheel.videoview.VideoViewBeaconListener
import com.damnhandy.uri.template.UriTemplate as BeaconTemplateFactory
import io.reactivex.Observable
import timber.log.Timber

/**
 * A module that turns the playback progress of each loaded stream into VideoView
 * [BeaconEvent.SendBeacon]s. When [isBeaconEnabledFor] holds for the stream type, each beacon is
 * also sent through [videoViewRepository], the [beaconListener] is told of sent and failed beacons,
 * and the [BeaconEvent]s of the results are emitted as well.
 */
class VideoViewModule internal constructor(
    private val videoViewBeaconTimeline: PollingIntervals,
    private val liveBeaconingEnabled: Boolean,
    private val vodBeaconingEnabled: Boolean,
    private val videoViewRepository: VideoViewBeaconSender,
    private val beaconListener: VideoViewBeaconListener?,
    coordinatorApi: CoreModule,
    schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : Provider<BeaconEvent> {

    /**
     * Output subject; as a PublishSubject, late subscribers miss earlier events, and it terminates
     * when the upstream chain errors or completes.
     */
    private val beaconSubject = io.reactivex.subjects.PublishSubject.create<BeaconEvent>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        // Only this metadata stream is observed on the computation scheduler; createBeaconStream
        // below is fed the raw moduleEvents.
        val scheduledEvents = coordinatorApi.moduleEvents
            .observeOn(schedulerProvider.computation2())

        scheduledEvents
            .switchMetadataObservable { loadedMetaData ->
                loadedMetaData.sessionInfo?.videoView?.let { urlTemplates ->
                    if (urlTemplates.isEmpty()) {
                        Timber.e("VideoView is empty! No beacons will be sent")
                        Observable.empty<BeaconEvent>()
                    } else {
                        // Evaluated for each loaded metadata and also used as the dispatch flag on
                        // every SendBeacon.
                        val beaconEnabled = isBeaconEnabledFor(loadedMetaData.streamType)
                        // Only the first URL template is used. A null result from create throws
                        // here. The constructor's timeline is passed.
                        val beaconSentEvents = createBeaconStream(
                            coordinatorApi.moduleEvents,
                            BeaconTemplateFactory.fromTemplate(urlTemplates.first()),
                            videoViewBeaconTimeline,
                            beaconEnabled
                        ).share()

                        // beaconSentEvents is subscribed twice here, by merge and through
                        // beaconResults; share() lets both reuse one upstream so scan state and
                        // beacons are not duplicated.
                        if (beaconEnabled) {
                            val beaconResults = beaconSentEvents
                                .doOnNext { beaconSent ->
                                    describeBeaconSent(beaconSent.beacon.adUrl)
                                    // Called before the network send, so the listener hears of
                                    // every attempted beacon whatever its result.
                                    beaconListener?.onBeaconSent(
                                        beaconSent.event.data,
                                        beaconSent.event.streamEventData,
                                        beaconSent.beacon
                                    )
                                }
                                .sendBeacons(videoViewRepository)
                            // Emits each SendBeacon and, later, its BeaconAcknowledged or
                            // BeaconFailed result; only failures reach the listener.
                            Observable.merge<BeaconEvent>(
                                beaconSentEvents,
                                beaconResults.doOnNext { beaconResult ->
                                    if (beaconResult is BeaconEvent.BeaconFailed) {
                                        beaconListener?.onBeaconSentAtIndex(
                                            beaconResult.event.data,
                                            beaconResult.event.streamEventData,
                                            beaconResult.beacon,
                                            beaconResult.responseCode
                                        )
                                    }
                                }
                            )
                        } else {
                            // With beaconing disabled, SendBeacon events still flow out with
                            // dispatch false, but nothing is sent or reported to the listener.
                            beaconSentEvents.cast(BeaconEvent::class.java)
                        }
                    }
                } ?: run {
                    // Missing session info or VideoView templates give an empty stream for this
                    // load.
                    Timber.e("VideoView is null! No beacons will be sent")
                    Observable.empty<BeaconEvent>()
                }
            }
            .subscribe(provide())
    }

    override fun provide(): io.reactivex.subjects.PublishSubject<BeaconEvent> = beaconSubject

    fun describeBeaconSent(adUrl: AdUrl) = "VideoView Beacon Sent | ${adUrl.url}"

    /**
     * Example: with the factory's inversion, enableClientSideBeaconingForVod true makes
     * vodBeaconingEnabled false, so this returns true for VOD; every non-VOD type uses the live
     * flag.
     */
    fun isBeaconEnabledFor(streamType: StreamType2) =
        if (streamType == StreamType2.VOD) {
            !vodBeaconingEnabled
        } else {
            !liveBeaconingEnabled
        }

    class VideoViewModuleBuilder(
        private val videoViewBeaconTimeline: PollingIntervals,
        private val liveBeaconingEnabled: Boolean,
        private val vodBeaconingEnabled: Boolean,
        private val videoViewRepository: VideoViewBeaconSender,
        private val beaconListener: VideoViewBeaconListener?
    ) : Provider.Factory {

        /**
         * Each call builds a new module that subscribes at once, using the default
         * SchedulerProvider2.
         */
        override fun create(coordinatorApi: CoreModule): Provider<BeaconEvent> {
            return VideoViewModule(
                videoViewBeaconTimeline,
                liveBeaconingEnabled,
                vodBeaconingEnabled,
                videoViewRepository,
                beaconListener,
                coordinatorApi
            )
        }
    }
}
