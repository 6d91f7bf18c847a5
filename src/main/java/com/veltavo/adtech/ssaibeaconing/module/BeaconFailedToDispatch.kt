/*
 * Records a beacon whose send ended in a ClientError instead of an HTTP response; because it is a
 * BeaconModule, BeaconingModule routes it to subscribeTelemetry.
 */
package com.veltavo.adtech.ssaibeaconing.module

import com.veltavo.adtech.core.modules.events.StreamEventInfo as TrackedEvent
import com.veltavo.adtech.ssaibeaconing.domain.BaseBeaconEvent
import com.veltavo.adtech.ssaibeaconing.module.BeaconSender.BeaconResult

data class BeaconFailedToDispatch(
    val beacon: BaseBeaconEvent,
    val beaconIndex: Int,
    val beaconResult: BeaconResult.ClientError,
    val streamEvent: TrackedEvent,
) : ModuleBase(), BeaconModule
