/*
 * Telemetry event for ad-verification failures, using the adVerification short name.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

internal data class OpenMeasurementAdVerificationErrorEvent(
    override val message: String?,
    override val attributes: OpenMeasurementEvent.Attributes
) : OpenMeasurementEvent("adVerification")
