/*
 * Pairs a linear ad beacon's attributes with a failure result for error events. It delegates every
 * beacon attribute to the wrapped object and adds only the result and a player state.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.PlayerState
import com.veltavo.adtech.sdk.telemetry.ResponseAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconErrorEvent
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

internal data class LinearAdBeaconErrorAttributesImpl(
    override val result: ResponseAttributes.HttpResult.FailureResult,
    private val linearAdBeaconAttributes: LinearAdBeaconEvent.LinearAdBeaconAttributes
) : LinearAdBeaconErrorEvent.LinearAdBeaconErrorAttributes,
    LinearAdBeaconEvent.LinearAdBeaconAttributes by linearAdBeaconAttributes {
    /**
     * Every instance reports BACKGROUND, whatever the player was doing.
     */
    override val kind: PlayerState = PlayerState.BACKGROUND
}
