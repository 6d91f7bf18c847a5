/*
 * Declares an event type whose nested field set joins playback and named attributes.
 */
package com.veltavo.adtech.sdk.telemetry

interface ExtendedEvent : TelemetryEvent {

    interface ExtendedEventFields : PlaybackAttributes, NamedAttributes
}
