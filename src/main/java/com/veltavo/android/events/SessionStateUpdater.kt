package com.veltavo.android.events

/**
 * Told when the analytics session changes, with the new session id.
 */
interface SessionStateUpdater {
    fun idChanged(id: String)
}
