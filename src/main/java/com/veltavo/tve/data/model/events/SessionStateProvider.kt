package com.veltavo.tve.data.model.events

import com.veltavo.android.events.SessionState

/** Gives the analytics session the events are sent in. */
interface SessionStateProvider {
    val currentSessionState: SessionState
}
