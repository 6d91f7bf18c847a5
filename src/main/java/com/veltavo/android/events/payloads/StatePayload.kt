/*
 * Describes the start or end of an app state. state and action are private and changed only
 * through setState and setAction, which return this for chaining. stateName and the screen and
 * content fields are public properties. type always reports STATE.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.StateNameType
import com.google.gson.annotations.SerializedName

/**
 * The start or end of an app state (such as picture-in-picture) during which some content plays.
 */
class StatePayload(
    private var state: String,
    var stateName: StateNameType,
    private var action: ActionType,
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("start")
        START,

        @SerializedName("end")
        END,
    }

    var screenName: String? = null
    var screenURI: String? = null
    var contentId: String? = null
    var videoId: String? = null
    /**
     * Declared as Content, so a ContentDetails with timers and positions also fits here.
     */
    var contentDetails: Content? = null

    fun setAction(action: ActionType): StatePayload {
        this.action = action
        return this
    }

    fun setState(state: String): StatePayload {
        this.state = state
        return this
    }

    override val type: EventType
        get() = EventType.STATE
}
