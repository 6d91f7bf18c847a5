/*
 * Receives presenter state changes; the default implementation ignores them.
 */
package com.veltavo.luna

interface StateListener {
    fun onStateChanged(state: PresenterState) {}
}
