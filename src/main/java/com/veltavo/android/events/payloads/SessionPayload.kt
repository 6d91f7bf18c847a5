package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * App session events: a start (first launch or cold start, with the time it took), a stop when
 * the app goes to the background and a resume. The event manager adds the client and product
 * attributes.
 */
abstract class SessionPayload(private val action: ActionType) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("start")
        START,

        @SerializedName("stop")
        STOP,

        @SerializedName("resume")
        RESUME,
    }

    var clientAttributes: ClientAttributes? = null
    var productAttributes: ProductAttributes? = null

    override val type: EventType
        get() = EventType.SESSION

    /** [startTime]: milliseconds from the app's start to this event. */
    class Start(val startType: StartType, val startTime: Int) : SessionPayload(ActionType.START) {
        enum class StartType {
            @SerializedName("first")
            FIRST,

            @SerializedName("cold")
            COLD,
        }
    }

    class Stop : SessionPayload(ActionType.STOP)

    class Resume : SessionPayload(ActionType.RESUME)
}
