package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.BeaconPayloadBase
import com.veltavo.android.events.payloads.interfaces.IBeaconEventConfig

/**
 * The video view beacon of the content.
 */
class VideoViewBeaconPayload(action: BeaconPayloadBase.ActionType, beaconEventConfig: IBeaconEventConfig) : BeaconPayloadBase(action, beaconEventConfig)
