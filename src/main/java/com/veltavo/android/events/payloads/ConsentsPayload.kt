package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * The user's consent choices, as set in the consent tool.
 */
class ConsentsPayload(
    val action: ActionType,
    val consents: List<Consent>,
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("set")
        SET,
    }

    override val type: EventType
        get() = EventType.CONSENTS
}
