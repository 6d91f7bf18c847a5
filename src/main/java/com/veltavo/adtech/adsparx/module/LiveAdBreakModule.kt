/*
 * Turns AdSparx manifest events into live timeline updates for supported streams. Each new
 * metadata starts a fresh pipeline that pairs manifest events with the latest stream time. A START
 * triggers a one-time out-of-band fetch, which is merged with the cached timeline. An END splits
 * the current breaks, and error events become ApiErrorEvent. All pipelines push into the one
 * PublishSubject returned by provide().
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.AdSparxOutOfBandApi
import com.veltavo.adtech.adsparx.models.AdEvent as AdSparxEventData
import com.veltavo.adtech.adsparx.models.AdSparxLiveOutOfBandResponse
import com.veltavo.adtech.adsparx.module.AdSparxLiveEvent.ApiErrorEvent
import com.veltavo.adtech.adsparx.module.AdSparxLiveEvent.LiveTimelineUpdate
import com.veltavo.adtech.adsparx.services.AdSparxMapper
import com.veltavo.adtech.common.Optional
import com.veltavo.adtech.common.toOptional
import com.veltavo.adtech.core.models.PlaybackMode
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.ads.splitBreaks
import com.veltavo.adtech.core.models.timeline.AdTimeline
import com.veltavo.adtech.core.models.timeline.Timeline
import com.veltavo.adtech.core.modules.CoreModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.core.modules.events.switchMetadataObservable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.cast
import io.reactivex.rxkotlin.ofType
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

internal class LiveAdBreakModule(
    coordinatorApi: CoreModule,
    manifestEventProvider: AdEventSource,
    repository: AdSparxOutOfBandApi,
) : Provider<AdSparxLiveEvent> {

    /**
     * This hot subject is shared by every pipeline, so subscribers only see events emitted after
     * they subscribe.
     */
    private val events: PublishSubject<AdSparxLiveEvent> = PublishSubject.create()

    init {
        coordinatorApi.moduleEvents.switchMetadataObservable { loadedMetadata ->
            when {
                // An unsupported stream gets an empty pipeline, so nothing is emitted for that
                // metadata.
                !loadedMetadata.isSupportedStream() -> Observable.empty<AdSparxLiveEvent>()
                else -> {
                    // Holds the timeline cache's connection so that doFinally can tear it down
                    // when this pipeline ends.
                    val timelineConnection = CompositeDisposable()
                    // autoConnect(0) subscribes at once and replay(1) keeps the latest value. Each
                    // START or END then reads the most recent timeline through firstElement
                    // instead of waiting for a new emission.
                    val timeline = coordinatorApi.timeline.replay(1).autoConnect(0) { timelineConnection.add(it) }.firstElement()

                    // Feeds withLatestFrom below, so manifest events that arrive before the first
                    // StreamEventInfo are dropped.
                    val streamTimeStream = coordinatorApi.moduleEvents
                        .ofType<StreamEventInfo>().map { it.time }

                    // The set is created per metadata, so break ids from an earlier stream do not
                    // suppress fetches in a new one.
                    val brokenBreaks = mutableSetOf<String>()

                    // concatMapMaybe handles one event at a time, so a slow START fetch holds back
                    // later events and output keeps manifest order.
                    manifestEventProvider.events.mergeEvents()
                        .withLatestFrom(streamTimeStream) { event: ModuleEvent, streamTime: PlaybackPosition ->
                            event to streamTime
                        }
                        .concatMapMaybe { (event, streamTime) ->
                            when (event) {
                                is ModuleEvent.MessageData -> when {
                                    // A repeated START for an id already in the set falls through
                                    // to the empty branch.
                                    event.data.type == AdSparxEventData.AdEventType.START && !brokenBreaks.contains(event.data.id) -> {
                                        // Converts the break's millisecond time to an instant,
                                        // anchored on the stream time paired with this event. END
                                        // uses the same conversion.
                                        val adBreakTime = event.data.time.milliseconds.toAdBreakTime(streamTime)
                                        timber.log.Timber.d("AdSparxManifestEvent START $adBreakTime / $event")
                                        // Each break's out-of-band data is requested only once.
                                        brokenBreaks.add(event.data.id)

                                        // The id is recorded before this request, so a failed
                                        // fetch is never retried for that break. Errors from the
                                        // fetch or the mapping are logged and become an
                                        // ApiErrorEvent with this event's stream time and
                                        // metadata, and the pipeline keeps going.
                                        repository.fetchLiveOutOfBand(event.data.url)
                                            .toMaybe()
                                            .zipWith(timeline) { response: AdSparxLiveOutOfBandResponse, timelineInfo: Timeline ->
                                                val updatedAdBreaks = response.breaks.mapIndexed { index, adSparxAdBreak ->
                                                    with(AdSparxMapper) { adSparxAdBreak.toAdBreak(adBreakTime, true, index) }
                                                }
                                                // Each break is mapped with the START time and its
                                                // index in the response, and the non-linear ads
                                                // become stub ads.
                                                val stubAds = response.nonLinearAds.map { adSparxNonLinearAd ->
                                                    with(AdSparxMapper) { adSparxNonLinearAd.toTicketStubAd() }
                                                }
                                                val updatedTimeline = updateTimeline(stubAds, updatedAdBreaks, timelineInfo)
                                                // A null result becomes Optional.Empty, which the
                                                // ofType filter below drops, so this START ends
                                                // without an event.
                                                if (updatedTimeline == null) {
                                                    Optional.Empty
                                                } else {
                                                    Timber.d("Emitting Updated Timeline with new ad breaks.")
                                                    LiveTimelineUpdate(
                                                        updatedTimeline.forecastTimeline,
                                                        updatedTimeline.adBreaks,
                                                        updatedTimeline.adState,
                                                    ).toOptional()
                                                }
                                            }
                                            .ofType<Optional.OptionalValue<AdSparxLiveEvent>>()
                                            .map { it.value }
                                            .doOnError { e -> Timber.e("Failed to parse AdSparx LIVE response: $e") }
                                            .cast<AdSparxLiveEvent>()
                                            .onErrorReturn { ApiErrorEvent(it.toString(), streamTime, loadedMetadata) }
                                    }

                                    // END needs no fetch and is not checked against the set, so
                                    // every END is applied.
                                    event.data.type == AdSparxEventData.AdEventType.END -> {
                                        val adBreakTime = event.data.time.milliseconds.toAdBreakTime(streamTime)
                                        timeline.flatMap { timelineInfo ->
                                            Timber.d("AdSparxManifestEvent END $adBreakTime / $event")
                                            // When splitBreaks returns null there is nothing to
                                            // change, and the END yields no event.
                                            val updatedBreaks = timelineInfo.adBreaks.splitBreaks(adBreakTime) ?: return@flatMap Maybe.empty<AdSparxLiveEvent>()
                                            // Builds a list of zero or one stub ad. It holds the
                                            // current adState only when the timeline is an
                                            // AdTimeline with one, since nulls are filtered out
                                            // below.
                                            val entries = emptyList<TicketStubAd?>()
                                                .plus((timelineInfo as? AdTimeline)?.adState)
                                            Timber.d("Cropped timeline breaks. Emitting updated timeline.")
                                            // Rebuilds the timeline from the stub ads and the
                                            // split breaks, then copies its three parts into a
                                            // LiveTimelineUpdate.
                                            fromAdBreaks(entries.filterNotNull(), updatedBreaks)
                                                .run {
                                                    Maybe.just<AdSparxLiveEvent>(
                                                        LiveTimelineUpdate(
                                                            forecastTimeline = forecastTimeline,
                                                            adBreaks = adBreaks,
                                                            adState = adState,
                                                        ),
                                                    )
                                                }
                                        }
                                    }

                                    else -> Maybe.empty<AdSparxLiveEvent>()
                                }

                                is ModuleEvent.Error -> Maybe.just<AdSparxLiveEvent>(ApiErrorEvent(event.errorMsg, streamTime, loadedMetadata))
                                else -> Maybe.empty<AdSparxLiveEvent>()
                            }
                        }
                        .doFinally { timelineConnection.dispose() }
                }
            }
        }.subscribe(provide())
    }

    override fun provide(): PublishSubject<AdSparxLiveEvent> = events

    /**
     * Only GPS or BOLT playback on simulcast or startover streams gets ad-break handling.
     */
    private fun LoadedMetadata.isSupportedStream(): Boolean =
        (mediaInfo == PlaybackMode.GPS || mediaInfo == PlaybackMode.BOLT) && streamType.isSimulcastOrStartover()
}
