package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.BeaconPayloadBase
import com.veltavo.android.events.payloads.interfaces.IBeaconEventConfig

/**
 * An ad's beacon.
 */
class AdBeaconPayload(action: BeaconPayloadBase.ActionType, beaconEventConfig: IBeaconEventConfig) : BeaconPayloadBase(action, beaconEventConfig)
