/*
 * Turns a failed Nielsen DCR HTTP request into a telemetry error event and sends it through the
 * tracer's event sink. emit picks a builder by whether the metadata holds VAST ad data. With an
 * ad, it builds ad-scoped attributes and wraps them in ApiErrorEvent; otherwise it builds content
 * attributes and wraps them in ContentApiErrorEvent. Both builders assemble the same playback,
 * playhead, error and HTTP result parts from the metadata, and the ad builder adds the ad itself.
 */
package com.veltavo.adtech.sdk.nielsen.dcr.telemetry

import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.nielsen.dcr.telemetry.TelemetryEmitter
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.AdPayloadErrorAttributesImpl
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ApiErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ApiErrorEvent.ApiErrorAttributes
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ContentApiErrorEvent
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ContentApiErrorEvent.ContentErrorAttributes
import com.veltavo.adtech.sdk.nielsen.dcr.telemetry.events.ContentPayloadErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.telemetry.attributes.AdAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.ErrorAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.HttpResultAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.toTelemetryType
import com.veltavo.player.utils.isNotNull
import com.ralranex.adtech.common.Position as TimeConverter
import okhttp3.ResponseBody

class NielsenDcrTelemetryEmitter(
    private val telemetry: Tracer,
) : TelemetryEmitter {
    override fun emit(
        responseCode: Int,
        requestUrl: String,
        response: ResponseBody?,
        telemetryData: NielsenTelemetryAdMetadata,
    ) {
        // Records the call stack of emit itself, with the response's toString as the message; a
        // null response gives the message "null", since Kotlin's toString on a nullable receiver
        // does not throw.
        val stackTrace = Throwable(response.toString()).stackTraceToString()
        // Errors during an ad carry the ad's attributes; otherwise a content error is reported
        val event: TelemetryEvent = if (telemetryData.vastAdData.isNotNull()) {
            val errorAttributes = buildApiErrorAttributes(telemetryData, requestUrl, stackTrace, responseCode)
            // For code 404 the message reads "API Error with responseCode:404 url:" followed by
            // the request URL; the content branch uses the same text.
            ApiErrorEvent(errorAttributes, "API Error with responseCode:$responseCode url:$requestUrl")
        } else {
            val errorAttributes = buildContentErrorAttributes(telemetryData, requestUrl, stackTrace, responseCode)
            ContentApiErrorEvent(errorAttributes, "API Error with responseCode:$responseCode url:$requestUrl")
        }

        // Sending is the only side effect of emit; nothing is returned to the caller.
        telemetry.eventSink.send(event)
    }

    /**
     * Public and callable on its own, but it requires vastAdData to be non-null, which emit checks
     * before calling it.
     */
    fun buildApiErrorAttributes(
        telemetryData: NielsenTelemetryAdMetadata,
        requestUrl: String,
        stackTrace: String,
        responseCode: Int,
    ): ApiErrorAttributes {
        // Every error from this emitter is tagged with the BACKGROUND user impact scope, in both
        // the ad and content builders.
        val errorKind = PlayerState.BACKGROUND
        val errorAttributes = ErrorAttributesImpl(
            userImpactScope = errorKind,
            stackTrace = stackTrace,
        )
        val playbackSource = telemetryData.streamType.toTelemetryType()
        val playbackAttributes = PlaybackAttributesImpl(
            contentId = telemetryData.contentEditId,
            playbackId = telemetryData.playbackId,
            streamingManifestType = playbackSource,
        )
        // Both playhead positions go in as milliseconds, wrapped in Position under its alias
        // TimeConverter.
        val streamPosition = TimeConverter(telemetryData.playheadStreamPosition.millis)
        val contentPosition = TimeConverter(telemetryData.playheadContentPosition.millis)
        val playheadAttributes = PlayheadAttributesImpl(
            streamPosition,
            contentPosition,
        )
        val adAttributes = AdAttributesImpl(
            ad = telemetryData.vastAdData!!,
        )
        val httpResultAttributes = HttpResultAttributesImpl(
            url = requestUrl,
            result = ResponseAttributes.HttpResult.HttpResponse.create(responseCode),
        )

        // The result exposes each part through interface delegation, so reading a playback,
        // playhead or ad field forwards to the matching object built above.
        return AdPayloadErrorAttributesImpl(
            playbackAttributes = playbackAttributes,
            playheadAttributes = playheadAttributes,
            adAttributes = adAttributes,
            errorAttributes = errorAttributes,
            httpResultAttributes = httpResultAttributes,
        )
    }

    /**
     * Mirrors buildApiErrorAttributes step for step, except that it never reads vastAdData and
     * adds no ad attributes, so it works when no ad is present.
     */
    fun buildContentErrorAttributes(
        telemetryData: NielsenTelemetryAdMetadata,
        requestUrl: String,
        stackTrace: String,
        responseCode: Int,
    ): ContentErrorAttributes {
        val errorKind = PlayerState.BACKGROUND
        val errorAttributes = ErrorAttributesImpl(
            userImpactScope = errorKind,
            stackTrace = stackTrace,
        )
        val playbackSource = telemetryData.streamType.toTelemetryType()
        val playbackAttributes = PlaybackAttributesImpl(
            contentId = telemetryData.contentEditId,
            playbackId = telemetryData.playbackId,
            streamingManifestType = playbackSource,
        )
        val streamPosition = TimeConverter(telemetryData.playheadStreamPosition.millis)
        val contentPosition = TimeConverter(telemetryData.playheadContentPosition.millis)
        val playheadAttributes = PlayheadAttributesImpl(
            streamPosition,
            contentPosition,
        )
        val httpResultAttributes = HttpResultAttributesImpl(
            url = requestUrl,
            result = ResponseAttributes.HttpResult.HttpResponse.create(responseCode),
        )

        return ContentPayloadErrorAttributesImpl(
            playbackAttributes = playbackAttributes,
            playheadAttributes = playheadAttributes,
            errorAttributes = errorAttributes,
            httpResultAttributes = httpResultAttributes,
        )
    }
}
