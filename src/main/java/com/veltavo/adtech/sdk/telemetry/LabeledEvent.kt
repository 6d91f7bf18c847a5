/*
 * Declares a telemetry event subtype that adds no members of its own.
 */
package com.veltavo.adtech.sdk.telemetry

interface LabeledEvent : TelemetryEvent
