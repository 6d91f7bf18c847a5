/*
 * Turns a linear ad's viewable-impression data into beacon requests. trackAd fills a
 * ViewableImpressionQueue. Playback progress then drains the viewable URLs whose trigger time has
 * passed, an unhandled error drains the view-undetermined URLs, and player exit drains the
 * not-viewable URLs. Drained impressions leave the queue, so each is reported only once per queue.
 * reset drops the queue and disposes both the ad-data subscription and any pending beacons.
 */
package com.veltavo.adtech.sdk.viewability.plugin

import com.veltavo.adtech.sdk.playerservices.linearAdData
import com.veltavo.adtech.sdk.viewability.ViewabilityRequester
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.timeline.LinearAd
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

public class ViewabilityInteractor(
    private val defaultInScreenTime: Double,
    private val pluginRepository: ViewabilityRequester
) {

    /**
     * Null until ad data with viewable impressions arrives, and again after reset; the event
     * handlers do nothing while it is null.
     */
    private var impressionQueue: ViewableImpressionQueue? = null
    private val disposables = CompositeDisposable()

    public fun reset() {
        disposables.clear()
        impressionQueue = null
    }

    /**
     * The queue is replaced only when the loaded data has a viewableImpressions list; otherwise
     * any earlier queue stays in place.
     */
    public fun trackAd(ad: LinearAd) {
        Timber.tag("Viewability").d("onAdEvent viewableImpressions")
        ad.linearAdData()
            .subscribe { linearAdData ->
                linearAdData.viewableImpressions?.let { viewableImpressions ->
                    val impressions = viewableImpressions.map {
                        Timber.tag("Viewability").d("ad.startTime ${ad.startTime}  ")
                        Timber.tag("Viewability").d("inScreenTime ${it.inScreenTime ?: defaultInScreenTime}  ")
                        Timber.tag("Viewability").d("triggerTime ${ad.startTime + (it.inScreenTime ?: defaultInScreenTime) * 1000}")
                        // Example: an ad starting at 10000 with no inScreenTime and the default
                        // 2.0 gives triggerTime 10000 + 2.0 * 1000 = 12000.0.
                        ViewableImpression(
                            triggerTime = ad.startTime + (it.inScreenTime ?: defaultInScreenTime) * 1000,
                            viewable = it.viewable,
                            notViewable = it.notViewable,
                            viewUndetermined = it.viewUndetermined
                        )
                    }
                    impressionQueue = ViewableImpressionQueue(impressions)
                }
                Timber.tag("Viewability").d("onAdEvent getDataRx call completes  ")
            }.addTo(disposables)
    }

    public fun onProgressEvent(event: PlaybackProgressEvent) {
        impressionQueue?.drainViewableUrlsUpTo(event.playheadData.streamPlayheadMs)?.let { viewableUrls ->
            Timber.tag("Viewability").d("onProgressEvent:Perform requests for viewabile impressions: $viewableUrls")
            sendUrls(viewableUrls)
        }
    }

    public fun onErrorEvent(event: PlayerEvent.ErrorEvent) {
        impressionQueue?.let { queue ->
            if (!event.isHandled) {
                // Empties the queue with the URLs of every remaining impression, so later progress
                // or exit sends nothing until trackAd builds a new queue.
                val undeterminedUrls = queue.drainViewUndeterminedUrls()
                Timber.tag("Viewability").d("onErrorEvent: Perform requests for view undetermined: $undeterminedUrls")
                sendUrls(undeterminedUrls)
            }
        }
    }

    /**
     * Covers the impressions not yet triggered or drained, then empties the queue.
     */
    public fun onPlayerExit() {
        impressionQueue?.let { queue ->
            val notViewableUrls = queue.drainNotViewableUrls()
            Timber.tag("Viewability").d("onPlayerExit: Perform requests for not viewabile impressions: $notViewableUrls")
            sendUrls(notViewableUrls)
        }
    }

    /**
     * Starts one independent beacon per URL. Outcomes are only logged, and reset disposes any
     * beacons still pending. Null or empty input only logs.
     */
    public fun sendUrls(urls: List<String>?) {
        val urlsList = urls
        if (!urlsList.isNullOrEmpty()) {

            for (url in urlsList) {
                Timber.tag("Viewability").d("Viewability URL : $url")
                pluginRepository.sendBeacon(url)
                    .subscribe(
                        { isSent -> if (isSent == true) Timber.d("Request successfully completed") else Timber.d("Request failed") },
                        { error -> Timber.d("Request failed with error: ${error.message}") }
                    ).addTo(disposables)

            }
        } else Timber.d("Urls list is null or empty")
    }
}
