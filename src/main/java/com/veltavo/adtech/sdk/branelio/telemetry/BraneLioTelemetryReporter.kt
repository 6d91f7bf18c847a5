/*
 * Turns calls on the BraneLioAnalytics interface into telemetry events and sends each one to the
 * tracer's event sink. Five of the track methods report errors: each builds one error, playback
 * and playhead attribute bundle with buildPlaybackAttributes and wraps it in a different event
 * type. trackObservable also adds linear ad and ad break attributes taken from the shown ad.
 * trackEvent instead builds interaction attributes from a TrackingEvent. The nested data classes
 * join these parts by interface delegation, and the class keeps no state besides the sink, so
 * calls may come in any order.
 */
package com.veltavo.adtech.sdk.branelio.telemetry

import com.veltavo.adtech.sdk.branelio.BraneLioAnalytics
import com.veltavo.adtech.sdk.branelio.observables.models.AdState
import com.veltavo.adtech.sdk.playerservices.getPlaybackType
import com.veltavo.adtech.sdk.playerservices.toAdModel
import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.EmptyAttributes
import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.AdBreakAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.InteractionEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.LinearAdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData.AdBreakType
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position as TimeConverter
import timber.log.Timber

/**
 * Implementation of the [BraneLioAnalytics] interface.
 * Used to report BraneLio errors and ad interactions as telemetry events.
 */
internal class BraneLioTelemetryReporter(telemetry: Tracer) : BraneLioAnalytics {

    /**
     * The sink is read once when the reporter is built, every event below goes to this same sink,
     * and the Tracer itself is not kept.
     */
    private val publisher = telemetry.eventSink

    /**
     * Sends a BraneLioWebViewErrorEvent that carries only the shared playback attributes, with the
     * message passed through unchanged.
     */
    override fun trackStart(message: String, playable: Playable, contentPositionMs: Long, adPositionMs: Long, playbackId: String) {
        publisher.send(
            BraneLioWebViewErrorEvent(
                message = message,
                attributes = buildPlaybackAttributes(
                    playbackId,
                    playable,
                    adPositionMs,
                    contentPositionMs,
                )
            )
        )
    }

    /**
     * Built like trackStart, but emits an AdUnavailableErrorEvent.
     */
    override fun trackStop(message: String, playable: Playable, contentPositionMs: Long, adPositionMs: Long, playbackId: String) {
        publisher.send(
            AdUnavailableErrorEvent(
                message = message,
                attributes = buildPlaybackAttributes(
                    playbackId,
                    playable,
                    adPositionMs,
                    contentPositionMs,
                )
            )
        )
    }

    /**
     * Builds the richest error event: the shared playback attributes plus linear ad attributes
     * that describe the ad in the given ShowAd state and the break it belongs to.
     */
    override fun trackObservable(message: String, playable: Playable, braneLioAd: AdState.ShowAd, contentPositionMs: Long, adPositionMs: Long, playbackId: String) {
        // Built first so that the same bundle can sit inside the ad load time attributes, which
        // forward their ErrorAttributes members to it.
        val playBackAttributes = buildPlaybackAttributes(playbackId, playable, adPositionMs, contentPositionMs)

        // The ad duration is the end time minus the start time, e.g. start 30000 and end 45000
        // give 15000. The ad count is the number of children of the parent break, and the break's
        // start and length also come from that parent rather than from adBreakData.
        publisher.send(
            AdLoadTimeErrorEvent(
                message = message,
                attributes = BraneLioAdLoadTimeErrorEventAttributes(
                    linearAdAttributes = LinearAdAttributesImpl(
                        ad = braneLioAd.linearAdData.toAdModel(),
                        adIndexInBreak = braneLioAd.index,
                        adStartPosition = TimeConverter(braneLioAd.adStartTime),
                        adDuration = Duration(braneLioAd.adEndTimeMs - braneLioAd.adStartTime),
                        linearAdType = LinearAdAttributes.AdType.AD,
                        adBreakAttributes = AdBreakAttributesImpl(
                            adBreakType = toAdBreakPosition(braneLioAd.adBreakData.type),
                            typeIndex = -1, //TODO: WHAT IS ADBREAKINDEX
                            adCount = braneLioAd.parent.children.size,
                            breakId = braneLioAd.adBreakData.id,
                            id = "",
                            adBreakStartPosition = TimeConverter(braneLioAd.parent.startTime),
                            adBreakDuration = Duration(braneLioAd.parent.duration),
                        ),
                    ),
                    braneLioErrorEventAttributes = playBackAttributes,
                )
            )
        )
    }

    /**
     * Emits an SdkErrorEvent and also writes it to the debug log before sending it, using the data
     * class toString, which shows the message and the nested attributes.
     */
    override fun trackSeek(message: String, playable: Playable, contentPositionMs: Long, adPositionMs: Long, playbackId: String) {
        val event = SdkErrorEvent(
            message = message,
            attributes = buildPlaybackAttributes(
                playbackId,
                playable,
                adPositionMs,
                contentPositionMs,
            )
        )
        Timber.tag("BraneLioViewModel").d("M: logErrorWhenInitializinggBranelioSDK; MS:Payload $event ")
        publisher.send(event)
    }

    /**
     * Emits a ManifestUnavailableErrorEvent, built the same way as trackStart.
     */
    override fun trackProgress(message: String, playable: Playable, contentPositionMs: Long, adPositionMs: Long, playbackId: String) {
        publisher.send(
            ManifestUnavailableErrorEvent(
                message = message,
                attributes = buildPlaybackAttributes(
                    playbackId,
                    playable,
                    adPositionMs,
                    contentPositionMs,
                )
            )
        )
    }

    /**
     * Reports a user interaction rather than an error: the message is always empty, and the
     * playback id comes from the tracking event instead of from a separate parameter as in the
     * error methods.
     */
    override fun trackEvent(playable: Playable, trackingEvent: BraneLioAnalytics.TrackingEvent) {
        val event = SdkInteractionEvent(
            message = "",
            attributes = buildInteractionEvent(
                playable,
                trackingEvent,
            ),
        )
        Timber.tag("BraneLioViewModel").d("M: logAdClickWhenUserInteractsWithSDK; MS:Payload $event ")
        publisher.send(event)
    }

    /**
     * The ad position comes before the content position here, the reverse of the public track
     * methods, and every caller passes them in this order. The ad position becomes the playhead's
     * stream position.
     */
    private fun buildPlaybackAttributes(
        playbackId: String,
        playable: Playable,
        adPositionMs: Long,
        contentPositionMs: Long,
    ): ErrorAttributes {
        // The error part is always built with PlayerState.BACKGROUND, whichever track method asked
        // for it.
        return BraneLioErrorEventAttributes(
            errorAttributes = ErrorAttributesImpl(
                PlayerState.BACKGROUND, //TODO: WHAT GOES IN KIND FIELD?
            ),
            playbackAttributes = PlaybackAttributesImpl(
                contentId = playable.contentId,
                playbackId = playbackId,
                streamingManifestType = getPlaybackType(playable),
            ),
            playheadAttributes = PlayheadAttributesImpl(
                streamPosition = TimeConverter(adPositionMs),
                contentPosition = TimeConverter(contentPositionMs),
            )
        )
    }

    /**
     * Copies the tracking event into interaction attributes field by field, renaming two on the
     * way: position becomes locationPosition and flagged becomes personalized.
     */
    private fun buildInteractionEvent(
        playable: Playable,
        trackingEvent: BraneLioAnalytics.TrackingEvent,
    ): InteractionAttributes {
        val interactionAttributes = InteractionEventAttributesImpl(
            contentType = trackingEvent.contentType,
            elementType = trackingEvent.elementType,
            elementTypeSubType = trackingEvent.elementTypeSubType,
            action = trackingEvent.action,
            element = trackingEvent.element,
            location = trackingEvent.location,
            locationPosition = trackingEvent.position,
            personalized = trackingEvent.flagged,
            screenName = trackingEvent.screenName,
            screenURI = trackingEvent.screenURI,
            targetText = trackingEvent.targetText,
            targetURI = trackingEvent.targetURI,
        )
        // Pairs those attributes with playback attributes built from the playable's content id and
        // manifest type.
        return BraneLioInteractionEventAttributes(
            interactionSharedAttributes = interactionAttributes,
            playbackAttributes = PlaybackAttributesImpl(
                contentId = playable.contentId,
                playbackId = trackingEvent.playbackId,
                streamingManifestType = getPlaybackType(playable),
            ),
        )
    }

    /**
     * The when has no else branch, so a new AdBreakType value will not compile until it is mapped
     * here.
     */
    private fun toAdBreakPosition(type: AdBreakType): AdBreakKind.AdBreakPosition {
        return when (type) {
            AdBreakType.PREROLL -> AdBreakKind.AdBreakPosition.PREROLL
            AdBreakType.POSTROLL -> AdBreakKind.AdBreakPosition.POSTROLL
            AdBreakType.MIDROLL -> AdBreakKind.AdBreakPosition.MIDROLL
            AdBreakType.UNKNOWN -> AdBreakKind.AdBreakPosition.PREROLL //Default to preroll
        }
    }

    /**
     * Joins the error, playback and playhead parts into one ErrorAttributes, and each listed
     * interface's members are forwarded to the matching constructor property.
     */
    data class BraneLioErrorEventAttributes(
        val errorAttributes: NamedAttributes,
        val playbackAttributes: PlaybackAttributes,
        val playheadAttributes: PlayheadAttributes,
    ) : ErrorAttributes,
        PlaybackAttributes by playbackAttributes,
        PlayheadAttributes by playheadAttributes,
        NamedAttributes by errorAttributes

    /**
     * The interaction part is held as EmptyAttributes, so only that interface's members are
     * forwarded from it, while playback members go to the playback part.
     */
    data class BraneLioInteractionEventAttributes(
        val interactionSharedAttributes: EmptyAttributes,
        val playbackAttributes: PlaybackAttributes,
    ) : InteractionAttributes,
        PlaybackAttributes by playbackAttributes,
        EmptyAttributes by interactionSharedAttributes

    /**
     * Used by trackObservable: ErrorAttributes members go to the shared playback bundle and
     * LinearAdAttributes members to the ad description, so the event reads both through one
     * object.
     */
    data class BraneLioAdLoadTimeErrorEventAttributes(
        val linearAdAttributes: LinearAdAttributes,
        val braneLioErrorEventAttributes: ErrorAttributes,
    ) : BraneLioAdLoadTimeErrorEvent.AdLoadTimeErrorAttributes,
        ErrorAttributes by braneLioErrorEventAttributes,
        LinearAdAttributes by linearAdAttributes
}
