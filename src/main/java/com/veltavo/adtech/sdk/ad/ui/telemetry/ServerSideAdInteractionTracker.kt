/*
 * Turns an ad UI interaction into a click telemetry event. trackInteraction copies the payload,
 * and buildEventAttributes merges the interaction fields with playback fields taken from the
 * playable. The resulting event is then logged and sent to the tracer's event sink. With a null
 * tracer, the event is still built and logged but not sent.
 */
package com.veltavo.adtech.sdk.ad.ui.telemetry

import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUISdkEvent
import com.veltavo.adtech.sdk.ad.ui.telemetry.events.AdUISdkEventAttributes
import com.veltavo.adtech.sdk.playerservices.getPlaybackType
import com.veltavo.adtech.sdk.telemetry.EmptyAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryAction
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.InteractionEventAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.player.common.models.Playable
import com.ralranex.adtech.ad.ui.AdInteractionTracker
import com.ralranex.adtech.ad.ui.AdInteractionTracker.AdInteractionData
import timber.log.Timber

internal class ServerSideAdInteractionTracker(
    private val telemetry: Tracer?,
) : AdInteractionTracker {

    override fun trackInteraction(
        playable: Playable,
        adInteractionPayload: AdInteractionData
    ) {
        // Builds a new AdInteractionData that carries every listed field of the incoming payload
        // unchanged.
        val payload = AdInteractionData(
            playbackId = adInteractionPayload.playbackId,
            contentType = adInteractionPayload.contentType,
            elementType = adInteractionPayload.elementType,
            elementTypeSubType = adInteractionPayload.elementTypeSubType,
            contentId = adInteractionPayload.contentId,
            element = adInteractionPayload.element,
            location = adInteractionPayload.location,
            locationPosition = adInteractionPayload.locationPosition,
            personalized = adInteractionPayload.personalized,
            screenName = adInteractionPayload.screenName,
            screenURI = adInteractionPayload.screenURI,
            targetText = adInteractionPayload.targetText,
            targetURI = adInteractionPayload.targetURI,
        )

        val attributes = buildEventAttributes(
            playable,
            payload,
        )

        // The event carries an empty message; all of the interaction detail lives in its
        // attributes.
        val telemetryEvent = AdUISdkEvent(
            message = "",
            attributes = attributes,
        )
        // Logs the whole event, including its attributes, at debug level under a fixed tag.
        Timber.tag("ServerSideAdViewModel").d("M: logAdClickWhenUserInteractsWithSDK; MS:Payload $telemetryEvent ")
        // Nothing is sent when telemetry or its eventSink is null.
        telemetry?.eventSink?.send(telemetryEvent)
    }

    /**
     * Exposes both parts through one object by delegating the PlaybackAttributes and
     * EmptyAttributes members to the two wrapped values; because it is a data class, equality and
     * toString also cover both.
     */
    internal data class AdUIInteractionEventAttributes(
        private val interactionSharedAttributes: EmptyAttributes,
        private val playbackAttributes: PlaybackAttributes,
    ) : AdUISdkEventAttributes,
        PlaybackAttributes by playbackAttributes,
        EmptyAttributes by interactionSharedAttributes

    fun buildEventAttributes(
        playable: Playable,
        payload: AdInteractionData
    ): AdUISdkEventAttributes {

        // The action is always CLICK, whatever element or location the payload names.
        val interactionSharedAttributes = InteractionEventAttributesImpl(
            contentType = payload.contentType,
            elementType = payload.elementType,
            elementTypeSubType = payload.elementTypeSubType,
            action = TelemetryAction.CLICK,
            element = payload.element,
            location = payload.location,
            locationPosition = payload.locationPosition,
            personalized = payload.personalized,
            screenName = payload.screenName,
            screenURI = payload.screenURI,
            targetText = payload.targetText,
            targetURI = payload.targetURI,
        )

        // contentId comes from the playable, playbackId comes from the payload, and the manifest
        // type is derived from the playable.
        val playbackAttributes = PlaybackAttributesImpl(
            contentId = playable.contentId,
            playbackId = payload.playbackId,
            streamingManifestType = getPlaybackType(playable)
        )

        return AdUIInteractionEventAttributes(interactionSharedAttributes, playbackAttributes)
    }
}
