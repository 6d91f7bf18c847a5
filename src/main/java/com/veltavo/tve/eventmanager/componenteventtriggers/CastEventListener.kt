/*
 * Callback contract for cast state changes, passed as plain integers, and for cast clicks.
 */
package com.veltavo.tve.eventmanager.componenteventtriggers

interface CastEventListener {
    fun onCastStateChanged(castState: Int)
    fun onCastClick()
}
