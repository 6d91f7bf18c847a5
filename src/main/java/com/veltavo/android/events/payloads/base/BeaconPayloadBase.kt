/*
 * Base for beacon payloads such as VideoViewBeaconPayload. The subclass passes in the action and
 * the beacon config, and playbackId and castType can be set afterwards. type always reports
 * BEACON.
 */
package com.veltavo.android.events.payloads.base

import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.interfaces.IBeaconEventConfig
import com.google.gson.annotations.SerializedName

/**
 * A beacon (tracking URL) that was sent or acknowledged, with what it reported.
 */
abstract class BeaconPayloadBase(
    val action: ActionType,
    val beaconEventConfig: IBeaconEventConfig,
) : DiscoveryPayload() {

    /**
     * Gson writes SENT as "sent" and ACKNOWLEDGED as "acknowledged".
     */
    enum class ActionType {
        @SerializedName("sent")
        SENT,

        @SerializedName("acknowledged")
        ACKNOWLEDGED,
    }

    var playbackId: String? = null
    var castType: CastType? = null

    override val type: EventType
        get() = EventType.BEACON
}
