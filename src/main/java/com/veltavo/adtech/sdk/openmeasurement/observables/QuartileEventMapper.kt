/*
 * Unwraps each quartile OptionalValue for observeAdEvents after its filter has removed indexes
 * outside one to three.
 */
package com.veltavo.adtech.sdk.openmeasurement.observables

import com.veltavo.adtech.common.Optional.OptionalValue
import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent

internal object QuartileEventMapper : (OptionalValue<MeasurementEvent>) -> MeasurementEvent {
    override fun invoke(it: OptionalValue<MeasurementEvent>): MeasurementEvent = it.value
}
