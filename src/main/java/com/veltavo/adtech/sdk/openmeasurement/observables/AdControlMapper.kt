/*
 * Unwraps an OptionalValue holding AdControlTapped back into the event, for use by
 * observeAdControls after its ofType filter has passed only wrapped values.
 */
package com.veltavo.adtech.sdk.openmeasurement.observables

import com.veltavo.adtech.common.Optional.OptionalValue
import com.veltavo.adtech.sdk.openmeasurement.models.MeasurementEvent

internal object AdControlMapper :
    (OptionalValue<MeasurementEvent.AdControlTapped>) -> MeasurementEvent.AdControlTapped {
    override fun invoke(it: OptionalValue<MeasurementEvent.AdControlTapped>): MeasurementEvent.AdControlTapped =
        it.value
}
