package com.veltavo.android.events.payloads.interfaces

import com.veltavo.android.events.payloads.enums.EventType
import java.io.Serializable

/**
 * The payload of a [com.veltavo.android.events.DiscoveryEvent]; its type names the event.
 */
interface IDiscoveryPayload : Serializable {
    val type: EventType
}
