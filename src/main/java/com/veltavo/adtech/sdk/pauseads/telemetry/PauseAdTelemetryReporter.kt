/*
 * Turns pause-ad lifecycle callbacks into either debug log lines or telemetry events sent through
 * the tracer's event sink. The shown, ended and slow-load callbacks only write text; beacon
 * attempts, non-success beacon responses, beacon exceptions, asset load errors and request errors
 * each send one event. The beacon paths share createEventAttributes, which converts the PauseAd,
 * the paused player state and the stream into delegated attribute objects, so the attempt and
 * error events for one beacon carry the same fields. The reporter holds no state besides the sink
 * and the log function, so no call depends on an earlier one.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.services.toCommonVastAd
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent
import com.veltavo.adtech.pauseads.domain.interactor.PauseAdStream
import com.veltavo.adtech.pauseads.domain.interactor.PlayerState
import com.veltavo.adtech.pauseads.domain.interactor.acknowledgedCount
import com.veltavo.adtech.pauseads.domain.interactor.rejectedCount
import com.veltavo.adtech.pauseads.telemetry.PauseAdsTelemetryLogger
import com.veltavo.adtech.sdk.pauseads.telemetry.events.DynamicPauseAdRequestErrorEvent
import com.veltavo.adtech.sdk.pauseads.telemetry.events.PauseAdAssetLoadErrorEvent
import com.veltavo.adtech.sdk.telemetry.PlayerState as ErrorKind
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes
import com.veltavo.adtech.sdk.telemetry.StreamEvent
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.VastBeacon as VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.AdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.NonLinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toTelemetryType
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent
import com.ralranex.adtech.common.Position as TimeConverter
import com.ralranex.adtech.common.Duration as PlaybackDuration
import timber.log.Timber

/**
 * The constructor parameter log can replace the default Timber writer; every text-only callback
 * goes through it, so a replacement receives exactly the composed messages.
 */
internal class PauseAdTelemetryReporter(
    telemetry: Tracer,
    private val log: (String) -> Unit = ::logPauseAdMessage
) : PauseAdsTelemetryLogger {

    /**
     * The sink is read once at construction, and every event goes through this same reference.
     */
    private val reporter = telemetry.eventSink

    companion object {
        /**
         * This is the default for log: it writes each message at debug level under the PauseAds
         * tag, and Timber discards it unless a tree is planted.
         */
        private fun logPauseAdMessage(message: String) {
            Timber.tag("PauseAds").d(message)
        }
    }

    override fun logPauseAdShown(pauseAd: PauseAd) {
        // Only the creative is logged; no telemetry event is sent when an ad is shown.
        log("PauseAd shown for creative ${pauseAd.creative}")
    }

    /**
     * The pauseAd argument is not used, so every ended ad logs the same text.
     */
    override fun logPauseAdEnded(pauseAd: PauseAd) {
        log("PauseAd hidden")
    }

    /**
     * Sends one NonLinearAdBeaconEvent per call. The error paths below wrap the output of the same
     * createEventAttributes, so passing them the same arguments yields matching fields.
     */
    override fun logBeaconAttempt(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdsEvent,
        pauseAd: PauseAd,
        pausedAt: PlayerState.Paused,
        stream: PauseAdStream
    ) {
        reporter.send(
            NonLinearAdBeaconEvent(
                attributes = createEventAttributes(
                    beaconIndex = beaconIndex,
                    pauseAdBeacon = pauseAdBeacon,
                    pauseAd = pauseAd,
                    pausedAt = pausedAt,
                    stream = stream
                )
            )
        )
    }

    override fun logBeaconResult(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdsEvent,
        pauseAd: PauseAd,
        responseCode: Int,
        stream: PauseAdStream,
        pausedAt: PlayerState.Paused
    ) {
        // Successful responses are only logged; anything else is reported as a beacon error.
        when (val httpResult = ResponseAttributes.HttpResult.HttpResponse.create(responseCode)) {
            is ResponseAttributes.HttpResult.Success -> {
                log("Received $responseCode for PauseAd beacon $pauseAdBeacon")
            }

            else -> {
                // The classified httpResult is kept as the result, so the error event records
                // which non-success category create produced for this response code.
                val eventAttributes = NonLinearAdBeaconErrorEventAttributesImpl(
                    result = httpResult,
                    nonLinearAdBeaconEventAttributes = createEventAttributes(
                        beaconIndex = beaconIndex,
                        pauseAdBeacon = pauseAdBeacon,
                        pauseAd = pauseAd,
                        pausedAt = pausedAt,
                        stream = stream
                    )
                )
                reporter.send(NonLinearAdBeaconErrorEvent(eventAttributes))
            }
        }
    }

    /**
     * Used when the request threw instead of returning a response: the exception is wrapped as a
     * NetworkError result. Unlike logBeaconResult, no response code is recorded here, and every
     * call sends an event.
     */
    override fun logBeaconFailure(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdsEvent,
        pauseAd: PauseAd,
        exception: Exception,
        stream: PauseAdStream,
        pausedAt: PlayerState.Paused
    ) {
        reporter.send(
            NonLinearAdBeaconErrorEvent(
                NonLinearAdBeaconErrorEventAttributesImpl(
                    result = ResponseAttributes.HttpResult.NetworkError(exception),
                    nonLinearAdBeaconEventAttributes = createEventAttributes(
                        beaconIndex = beaconIndex,
                        pauseAdBeacon = pauseAdBeacon,
                        pauseAd = pauseAd,
                        pausedAt = pausedAt,
                        stream = stream
                    )
                )
            )
        )
    }

    /**
     * Sends one asset load error event. An exception without a message is reported as "Asset Load
     * Error", and its full stack trace goes into the error attributes with BACKGROUND impact
     * scope. Unlike the beacon methods, pausedAt may be null here; each missing position becomes 0
     * ms, so a null pausedAt reports both stream and content position as 0.
     */
    override fun logPauseAdError(
        pauseAd: PauseAd,
        pausedAt: PlayerState.Paused?,
        stream: PauseAdStream,
        exception: Exception
    ) {
        reporter.send(
            PauseAdAssetLoadErrorEvent(
                message = exception.message ?: "Asset Load Error",
                attributes = NonLinearAssetLoadAttributes(
                    playbackAttributes = PlaybackAttributesImpl(
                        contentId = stream.videoId,
                        playbackId = stream.playbackId,
                        streamingManifestType = stream.streamType.toTelemetryType()
                    ),
                    errorAttributes = ErrorAttributesImpl(
                        userImpactScope = ErrorKind.BACKGROUND,
                        stackTrace = exception.stackTraceToString()
                    ),
                    playheadAttributes = PlayheadAttributesImpl(
                        streamPosition = TimeConverter(pausedAt?.streamPosition?.millis ?: 0L),
                        contentPosition = TimeConverter(pausedAt?.contentPosition?.millis ?: 0L)
                    ),
                    adAttributes = AdAttributesImpl(
                        ad = pauseAd.toCommonVastAd()
                    )
                )
            )
        )
    }

    /**
     * The manifest type is taken from the stream type, as the other events do.
     */
    override fun logError(
        message: String,
        paused: PlayerState.Paused,
        stream: PauseAdStream
    ) {
        // Unlike logPauseAdError, a paused state is required here, so positions are copied
        // straight from paused. No ad attributes are attached, because this event describes a
        // request error rather than a particular creative.
        reporter.send(
            DynamicPauseAdRequestErrorEvent(
                message = message,
                attributes = NonLinearPauseRequestErrorAttributeImpl(
                    playbackAttributes = PlaybackAttributesImpl(
                        contentId = stream.videoId,
                        playbackId = stream.playbackId,
                        streamingManifestType = stream.streamType.toTelemetryType()
                    ),
                    playheadAttributes = PlayheadAttributesImpl(
                        contentPosition = TimeConverter(paused.contentPosition.millis),
                        streamPosition = TimeConverter(paused.streamPosition.millis)
                    ),
                    errorAttributes = ErrorAttributesImpl(
                        userImpactScope = ErrorKind.BACKGROUND,
                        stackTrace = ""
                    )
                )
            )
        )
    }

    override fun logSlowCreativeLoad(pauseAd: PauseAd, loadTime: Duration) {
        // Whatever the seconds property of loadTime returns is printed with an s suffix, and
        // pauseAd is not used.
        log("PauseAd loaded slowly, taking ${loadTime.seconds}s")
    }

    /**
     * Builds the shared beacon attribute set from one paused state: the VAST ad, the ids and the
     * manifest type come from pauseAd and stream, and the beacon index and URL come from the
     * arguments.
     */
    fun createEventAttributes(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdsEvent,
        pauseAd: PauseAd,
        pausedAt: PlayerState.Paused,
        stream: PauseAdStream
    ): NonLinearAdBeaconEvent.NonLinearAdBeaconAttributes {
        // Converted once, so the same position object feeds both the playhead attributes and
        // adStartPosition.
        val streamPosition = TimeConverter(pausedAt.streamPosition.millis)
        return NonLinearAdBeaconEventAttributesImpl(
            nonLinearAdAttributes = NonLinearAdAttributesImpl(
                ad = pauseAd.toCommonVastAd(),
                nonLinearAdType = StreamEvent.NonLinearAdType.PAUSE_AD,
                adDuration = PlaybackDuration(streamPosition.getMillis())
            ),
            playbackAttributes = PlaybackAttributesImpl(
                contentId = stream.videoId,
                playbackId = stream.playbackId,
                streamingManifestType = stream.streamType.toTelemetryType()
            ),
            playheadAttributes = PlayheadAttributesImpl(
                streamPosition = streamPosition,
                contentPosition = TimeConverter(pausedAt.contentPosition.millis)
            ),
            vastAdBeaconAttributes = VastAdBeaconAttributesImpl(
                beaconIndex = beaconIndex,
                url = pauseAdBeacon.eventSource.url,
                vastTrackingEvent = if (pauseAdBeacon is PauseAdsEvent.Impression) {
                    // Only Impression maps to IMPRESSION; any other beacon type, including
                    // Complete, is recorded as COMPLETE.
                    VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION
                } else {
                    VastAdBeaconAttributes.VastTrackingEvent.COMPLETE
                },
                typeCount = when (pauseAdBeacon) {
                    is PauseAdsEvent.Impression -> pauseAd.rejectedCount()
                    is PauseAdsEvent.Complete -> pauseAd.acknowledgedCount()
                }
            ),
            adStartPosition = streamPosition
        )
    }
}
