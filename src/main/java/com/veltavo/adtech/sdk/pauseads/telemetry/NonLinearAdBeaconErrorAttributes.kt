/*
 * Combines an HTTP result with an existing beacon attribute set to form beacon-error attributes:
 * result is supplied directly, and every NonLinearAdBeaconAttributes member is forwarded to the
 * wrapped object.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.telemetry.ResponseAttributes
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent

internal data class NonLinearAdBeaconErrorEventAttributesImpl(
    override val result: ResponseAttributes.HttpResult,
    val nonLinearAdBeaconEventAttributes: NonLinearAdBeaconEvent.NonLinearAdBeaconAttributes
) : NonLinearAdBeaconErrorEvent.NonLinearAdBeaconErrorAttributes,
    NonLinearAdBeaconEvent.NonLinearAdBeaconAttributes by nonLinearAdBeaconEventAttributes
