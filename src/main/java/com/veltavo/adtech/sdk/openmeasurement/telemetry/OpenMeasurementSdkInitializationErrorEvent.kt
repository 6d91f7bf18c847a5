/*
 * Telemetry event for OM SDK initialization failures, using the sdkInitializationError short name.
 */
package com.veltavo.adtech.sdk.openmeasurement.telemetry

internal data class OpenMeasurementSdkInitializationErrorEvent(
    override val message: String?,
    override val attributes: OpenMeasurementEvent.Attributes
) : OpenMeasurementEvent("sdkInitializationError")
