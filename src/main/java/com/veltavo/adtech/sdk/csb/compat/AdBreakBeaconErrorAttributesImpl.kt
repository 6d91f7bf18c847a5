/*
 * Pairs an ad break beacon's attributes with a failure result, so an error event reuses the
 * attributes of the plain beacon event through delegation and adds only a result and a player
 * state.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

internal data class AdBreakBeaconErrorAttributesImpl(
    override val result: ResponseAttributes.HttpResult.FailureResult,
    private val adBreakBeaconAttributes: AdBreakBeaconEvent.AdBreakBeaconAttributes
) : AdBreakBeaconErrorEvent.AdBreakBeaconErrorAttributes, AdBreakBeaconEvent.AdBreakBeaconAttributes by adBreakBeaconAttributes {
    /**
     * Every instance reports BACKGROUND; no constructor argument can change it.
     */
    override val kind: PlayerState = PlayerState.BACKGROUND
}
