/*
 * Turns a filtered OptionalValue back into its event for observePlaybackStates, which has already
 * dropped unmapped player events.
 */
package com.veltavo.adtech.sdk.openmeasurement.observables

import com.veltavo.adtech.common.Optional.OptionalValue
import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent

internal object PlaybackStateMapper : (OptionalValue<MeasurementEvent>) -> MeasurementEvent {
    override fun invoke(it: OptionalValue<MeasurementEvent>): MeasurementEvent = it.value
}
