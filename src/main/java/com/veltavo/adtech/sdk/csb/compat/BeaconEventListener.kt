/*
 * Turns the SSAI beaconing module's beacon callbacks into telemetry events. Each callback builds
 * an attributes object from the ad or ad break event, the beacon, its type count and its retry
 * count, then sends at most one event through the tracer's event sink. Sent callbacks produce
 * plain beacon events. Acknowledged callbacks produce error events only when the HTTP code maps to
 * a failure. Failed callbacks always produce error events that carry a network error. Two private
 * builders assemble delegating attribute classes from small converters for break position, ad
 * type, playback session and playhead.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.adCount
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdEvent
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.services.toCommonAd
import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon as BeaconAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes.HttpResult.FailureResult
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes.HttpResult.HttpResponse
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes.HttpResult.NetworkError
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.VastBeacon as VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.VastAdBeaconAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toTelemetryType
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent
import com.veltavo.adtech.ssaibeaconing.domain.AdBreakBeacon
import com.veltavo.adtech.ssaibeaconing.domain.BeaconEvent
import com.veltavo.adtech.ssaibeaconing.module.BeaconTracker
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.Position as TimeConverter

/**
 * Holds no state besides the sink, so each callback is independent of earlier calls.
 */
internal class BeaconEventListener(telemetry: Tracer) : BeaconTracker {
    /**
     * Read once at construction; every event goes out through this sink, not through the tracer
     * directly.
     */
    private val telemetryWriter: Tracer.EventSink = telemetry.eventSink

    /**
     * Reports each sent linear ad beacon as a plain event with no result attached.
     */
    override fun onAdBeaconSent(adEvent: AdEvent, beacon: BeaconEvent, typeCount: Int, retriesCount: Int) {
        val attrs = buildLinearAdAttributes(adEvent, beacon, typeCount, retriesCount)
        telemetryWriter.send(LinearAdBeaconEvent(attrs))
    }

    override fun onAdBeaconAcknowledged(
        adEvent: AdEvent,
        beacon: BeaconEvent,
        typeCount: Int,
        retriesCount: Int,
        code: Int
    ) {
        // only failed responses are reported
        val result = HttpResponse.create(code)
        // If HttpResponse.create classifies the code as anything other than a FailureResult, the
        // call ends here with nothing sent, so acknowledgements reach telemetry only as errors.
        if (result !is FailureResult) return

        val linearAdAttrs = buildLinearAdAttributes(adEvent, beacon, typeCount, retriesCount)
        val attrs = LinearAdBeaconErrorAttributesImpl(result, linearAdAttrs)
        telemetryWriter.send(LinearAdBeaconErrorEvent(attrs))
    }

    /**
     * Here the throwable may be null, unlike in the ad break variant; it is handed to NetworkError
     * unchanged.
     */
    override fun onAdBeaconFailed(
        adEvent: AdEvent,
        beacon: BeaconEvent,
        typeCount: Int,
        retriesCount: Int,
        throwable: Throwable?
    ) {
        // A transport failure has no status code, so the result is built from the throwable rather
        // than from HttpResponse.create.
        val result = NetworkError(throwable)
        val linearAdAttrs = buildLinearAdAttributes(adEvent, beacon, typeCount, retriesCount)
        val attrs = LinearAdBeaconErrorAttributesImpl(result, linearAdAttrs)
        telemetryWriter.send(LinearAdBeaconErrorEvent(attrs))
    }

    /**
     * Follows the same pattern as the linear ad callbacks, but uses ad break attributes and
     * AdBreakBeaconEvent.
     */
    override fun onAdBreakBeaconSent(
        adBreakEvent: AdBreakEvent,
        beacon: AdBreakBeacon,
        typeCount: Int,
        retriesCount: Int
    ) {
        val attrs = buildAdBreakAttributes(adBreakEvent, beacon, typeCount, retriesCount)
        telemetryWriter.send(AdBreakBeaconEvent(attrs))
    }

    /**
     * Always sends an error event; the throwable is non-null for ad break beacons.
     */
    override fun onAdBreakBeaconFailed(
        adBreakEvent: AdBreakEvent,
        beacon: AdBreakBeacon,
        typeCount: Int,
        retriesCount: Int,
        throwable: Throwable
    ) {
        val result = NetworkError(throwable)
        val adBreakAttrs = buildAdBreakAttributes(adBreakEvent, beacon, typeCount, retriesCount)
        val attrs = AdBreakBeaconErrorAttributesImpl(result, adBreakAttrs)
        telemetryWriter.send(AdBreakBeaconErrorEvent(attrs))
    }

    override fun onAdBreakBeaconAcknowledged(
        adBreakEvent: AdBreakEvent,
        beacon: AdBreakBeacon,
        typeCount: Int,
        retriesCount: Int,
        code: Int
    ) {
        // only failed responses are reported
        val result = HttpResponse.create(code)
        // This is the same failure-only filter as for linear ads; non-failure codes send nothing.
        if (result !is FailureResult) return

        val adBreakAttrs = buildAdBreakAttributes(adBreakEvent, beacon, typeCount, retriesCount)
        val attrs = AdBreakBeaconErrorAttributesImpl(result, adBreakAttrs)
        telemetryWriter.send(AdBreakBeaconErrorEvent(attrs))
    }

    /**
     * Combines four parts: the break's own fields, the beacon descriptor, the session's playback
     * ids and the event's playhead. Started maps to SLOT_IMPRESSION and Ended to COMPLETE; the
     * when has no else branch, so a new beacon subtype needs a branch here.
     * AdBreakBeaconAttributesImpl takes the tracking event first, then typeCount, url and
     * retriesCount, and these arguments are positional.
     */
    private fun buildAdBreakAttributes(
        adBreakEvent: AdBreakEvent,
        beacon: AdBreakBeacon,
        typeCount: Int,
        retriesCount: Int
    ): AdBreakBeaconEvent.AdBreakBeaconAttributes = AdBreakBeaconEventAttributesImpl(
        adBreakAttributes = adBreakEvent.adBreak.toAdBreakAttributes(),
        adBreakBeaconAttributes = AdBreakBeaconAttributesImpl(
            when (beacon) {
                is AdBreakBeacon.Started -> BeaconAttributes.AdBreakTrackingEvent.SLOT_IMPRESSION
                is AdBreakBeacon.Ended -> BeaconAttributes.AdBreakTrackingEvent.COMPLETE
            },
            typeCount,
            beacon.eventSource.url,
            retriesCount
        ),
        playbackAttributes = adBreakEvent.toPlaybackAttributes(),
        playheadAttributes = adBreakEvent.time.toPlayheadAttributes()
    )

    /**
     * The ad's start offset and duration are converted from milliseconds. The nested break
     * attributes come from the same converter used for break beacons, so both event kinds describe
     * a break the same way. VastAdBeaconAttributesImpl takes typeCount and url before the tracking
     * event, unlike the ad break builder, so keep the positional order when editing.
     */
    private fun buildLinearAdAttributes(
        adEvent: AdEvent,
        beacon: BeaconEvent,
        typeCount: Int,
        retriesCount: Int
    ): LinearAdBeaconEvent.LinearAdBeaconAttributes = LinearAdBeaconEventAttributesImpl(
        linearAdAttributes = LinearAdAttributesImpl(
            ad = adEvent.ad.toCommonAd(),
            adIndexInBreak = adEvent.adIndexInBreak,
            adStartPosition = TimeConverter(adEvent.ad.timeOffset.millis),
            adDuration = Duration2(adEvent.ad.duration.millis),
            linearAdType = adEvent.ad.adType.toLinearAdType(),
            adBreakAttributes = adEvent.adBreak.toAdBreakAttributes()
        ),
        playbackAttributes = adEvent.toPlaybackAttributes(),
        playheadAttributes = adEvent.time.toPlayheadAttributes(),
        vastAdBeaconAttributes = VastAdBeaconAttributesImpl(
            typeCount,
            beacon.eventSource.url,
            when (beacon) {
                is BeaconEvent.Impression -> VastAdBeaconAttributes.VastTrackingEvent.IMPRESSION
                is BeaconEvent.FirstQuartile -> VastAdBeaconAttributes.VastTrackingEvent.FIRST_QUARTILE
                is BeaconEvent.Midpoint -> VastAdBeaconAttributes.VastTrackingEvent.MIDPOINT
                is BeaconEvent.ThirdQuartile -> VastAdBeaconAttributes.VastTrackingEvent.THIRD_QUARTILE
                is BeaconEvent.Complete -> VastAdBeaconAttributes.VastTrackingEvent.COMPLETE
                is BeaconEvent.ClickTracking -> VastAdBeaconAttributes.VastTrackingEvent.CLICK_TRACKING
            },
            retriesCount
        )
    )

    /**
     * Each named position maps to the telemetry position of the same name. An UNKNOWN break
     * therefore appears in telemetry exactly like a real midroll.
     */
    private fun AdBreak2.BreakType.toAdBreakPosition(): AdBreakKind.AdBreakPosition =
        when (this) {
            AdBreak2.BreakType.PREROLL -> AdBreakKind.AdBreakPosition.PREROLL
            AdBreak2.BreakType.MIDROLL -> AdBreakKind.AdBreakPosition.MIDROLL
            AdBreak2.BreakType.POSTROLL -> AdBreakKind.AdBreakPosition.POSTROLL
            // unknown break types are reported as midroll
            AdBreak2.BreakType.UNKNOWN -> AdBreakKind.AdBreakPosition.MIDROLL
        }

    /**
     * Each core ad type maps to the telemetry type of the same name; the when is exhaustive, so a
     * new core type needs a branch here.
     */
    private fun Ad2.AdType.toLinearAdType(): LinearAdAttributes.AdType =
        when (this) {
            Ad2.AdType.AD -> LinearAdAttributes.AdType.AD
            Ad2.AdType.KIDS_BUMPER -> LinearAdAttributes.AdType.KIDS_BUMPER
            Ad2.AdType.SPONSOR -> LinearAdAttributes.AdType.SPONSOR
            Ad2.AdType.FILLER -> LinearAdAttributes.AdType.FILLER
        }

    /**
     * Times become telemetry Position and Duration values built from milliseconds. For example, a
     * break at a 90 s offset lasting 30 s yields a start built from 90000 and a duration built
     * from 30000. adCount comes from the imported adCount extension.
     */
    private fun AdBreak2.toAdBreakAttributes(): AdBreakKind = AdBreakAttributesImpl(
        adBreakStartPosition = TimeConverter(timeOffset.millis),
        adBreakDuration = Duration2(duration.millis),
        adBreakType = breakType.toAdBreakPosition(),
        typeIndex = indexOfType,
        adCount = adCount,
        breakId = breakId,
        id = id
    )

    /**
     * This is called on AdEvent and AdBreakEvent, so both must be StreamSession subtypes. videoId
     * becomes contentId and sessionId becomes playbackId.
     */
    private fun StreamSession.toPlaybackAttributes() = PlaybackAttributesImpl(
        contentId = videoId,
        playbackId = sessionId,
        streamingManifestType = streamType.toTelemetryType()
    )

    /**
     * Stream position is passed first and content position second; the arguments are positional,
     * so swapping them would swap the two reported playheads.
     */
    private fun PlaybackPosition2.toPlayheadAttributes() = PlayheadAttributesImpl(
        TimeConverter(streamPosition.millis),
        TimeConverter(contentPosition.millis)
    )
}
