/*
 * Turns one telemetry event into a multi-line debug log entry. Each attribute interface that the
 * event's attributes implement adds one described section, in the fixed order of the checks below.
 * The sections sit under a banner that holds the event name. Most describers receive the verbosity
 * level.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon as TelemetryBeacon
import com.veltavo.adtech.sdk.telemetry.VastBeacon as VastBeaconAttributes
import timber.log.Timber

@Suppress("CyclomaticComplexMethod", "LongMethod")
internal fun printEvent(event: TelemetryEvent, verbosity: Verbosity) {
    val attributes = event.attributes
    val eventName = event.name

    // The checks are independent rather than else-if, so one attributes object can add several
    // sections. For example, any ResponseAttributes is also a StringAttributes, so it always
    // yields a request section followed by a result section.
    val parts = mutableListOf<String>()

    if (attributes is LinearAdAttributes) {
        parts.add(describeLinearAd(attributes, verbosity))
    }
    if (attributes is AdBreakKind) {
        parts.add(describeAdBreak(attributes, verbosity))
    }
    if (attributes is AdTelemetry) {
        parts.add(describeAdAttributes(attributes, verbosity))
    }
    if (attributes is TelemetryBeacon) {
        parts.add(describeBeacon(attributes, verbosity))
    }
    if (attributes is PlayheadAttributes) {
        parts.add(describePlayhead(attributes, verbosity))
    }
    if (attributes is StreamEvent) {
        parts.add(describeNonLinearAd(attributes, verbosity))
    }
    if (attributes is VastBeaconAttributes) {
        parts.add(describeVastBeacon(attributes))
    }
    if (attributes is StringAttributes) {
        parts.add(describeHttpRequest(attributes, verbosity))
    }
    if (attributes is ResponseAttributes) {
        parts.add(describeHttpResult(attributes, verbosity))
    }
    if (attributes is PlaybackAttributes) {
        parts.add(describePlayback(attributes, verbosity))
    }
    if (attributes is NamedAttributes) {
        parts.add(describeError(attributes, verbosity))
    }
    // Attributes of an unrecognised type are reported on standard output, not through the logger.
    // Null attributes skip this message and produce only the banner.
    if (parts.isEmpty() && attributes != null) {
        println("Unknown attributes type: ${attributes::class.simpleName}")
    }
    // With no parts the entry is the banner followed by a trailing newline, since joining an empty
    // list gives an empty string.
    val message =
        "═══════════════════════$eventName═══════════════════════".let {
            it + "\n" + parts.joinToString("\n")
        }
    Timber.tag("AdTechSdkEvent").d(message)
}
