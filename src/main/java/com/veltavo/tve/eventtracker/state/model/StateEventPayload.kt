/*
 * Carries the data for one state event: a state string, its name and action type, plus optional
 * screen, content and stream details that default to null.
 */
package com.veltavo.tve.eventtracker.state.model

import com.veltavo.android.events.payloads.StatePayload
import com.veltavo.android.events.payloads.enums.StateNameType
import com.veltavo.android.events.payloads.enums.StreamType
import com.veltavo.tve.eventtracker.common.model.EventData

data class StateEventPayload(
    val state: String,
    val stateName: StateNameType,
    val actionType: StatePayload.ActionType,
    val screenURI: String? = null,
    val screenName: String? = null,
    val contentId: String? = null,
    val streamType: StreamType? = null,
    override val immediately: Boolean = false
) : EventData
