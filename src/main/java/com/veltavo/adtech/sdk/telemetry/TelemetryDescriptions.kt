/*
 * Builds the text for each telemetry attribute group as a single string. Linear, non-linear and
 * plain ad sections all get ad identity from one private helper, so they show the same ad fields
 * at each verbosity. describePlayhead, describeHttpRequest and describePlayback accept a verbosity
 * but print the same text at any level. describeVastBeacon takes none and always includes its URL.
 */
package com.veltavo.adtech.sdk.telemetry

import com.ralranex.adtech.common.VastAdData
import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon as TelemetryBeacon

// One section of the printed event per attribute group; Minimal leaves out the longer fields
// (URLs, ad systems, stack traces).

private fun VastAdData.describe(verbosity: Verbosity): String =
    if (verbosity == Verbosity.Minimal) "id=$id" else "id=$id adSystem=$adSystem adSource=$adSource"

internal fun describeLinearAd(attributes: LinearAdAttributes, verbosity: Verbosity): String = with(attributes) {
    "LinearAd: $linearAdType #$adIndexInBreak at $adStartPosition for $adDuration, ad ${ad.describe(verbosity)}"
}

/**
 * Above Minimal the break and ad ids are appended. At Minimal the text ends after the ad count.
 */
internal fun describeAdBreak(attributes: AdBreakKind, verbosity: Verbosity): String = with(attributes) {
    "AdBreak: $adBreakType #$typeIndex at $adBreakStartPosition for $adBreakDuration, $adCount ads" +
        if (verbosity == Verbosity.Minimal) "" else ", breakId=$breakId id=$id"
}

internal fun describeAdAttributes(attributes: AdTelemetry, verbosity: Verbosity): String =
    "Ad: ${attributes.ad.describe(verbosity)}"

/**
 * beaconIndex is zero-based and is printed one-based, so index 0 of 3 beacons reads "1/3".
 */
internal fun describeBeacon(attributes: TelemetryBeacon, verbosity: Verbosity): String = with(attributes) {
    "AdBreakBeacon: $adBreakTrackingEvent ${beaconIndex + 1}/$typeCount" +
        if (verbosity == Verbosity.Minimal) "" else " $url"
}

internal fun describePlayhead(attributes: PlayheadAttributes, verbosity: Verbosity): String =
    "Playhead: stream ${attributes.streamPosition}, content ${attributes.contentPosition}"

/**
 * An unknown start or duration prints as "-" instead of null.
 */
internal fun describeNonLinearAd(attributes: StreamEvent, verbosity: Verbosity): String = with(attributes) {
    "NonLinearAd: $nonLinearAdType at ${adStartPosition ?: "-"} for ${adDuration ?: "-"}, ad ${ad.describe(verbosity)}"
}

internal fun describeVastBeacon(attributes: VastBeacon): String = with(attributes) {
    "VastBeacon: $vastTrackingEvent ${beaconIndex + 1}/$typeCount $url"
}

internal fun describeHttpRequest(attributes: StringAttributes, verbosity: Verbosity): String =
    "Request: ${attributes.url}"

/**
 * An HttpResponse prints its class name and code. A NetworkError prints its throwable's message,
 * which shows as "null" if there is no throwable or no message. Any other result falls back to its
 * string form.
 */
internal fun describeHttpResult(attributes: ResponseAttributes, verbosity: Verbosity): String =
    when (val result = attributes.result) {
        is ResponseAttributes.HttpResult.HttpResponse -> "Result: ${result::class.simpleName} ${result.code}"
        is ResponseAttributes.HttpResult.NetworkError -> "Result: NetworkError ${result.throwable?.message}"
        else -> "Result: $result"
    }

internal fun describePlayback(attributes: PlaybackAttributes, verbosity: Verbosity): String = with(attributes) {
    "Playback: $playbackId content $contentId ($streamingManifestType)"
}

/**
 * The label goes on a new line, and only when verbosity is above Minimal and the label is
 * non-null.
 */
internal fun describeError(attributes: NamedAttributes, verbosity: Verbosity): String = with(attributes) {
    "Error: $kind" + if (verbosity == Verbosity.Minimal || label == null) "" else "\n$label"
}
