/*
 * Holds the known overlays keyed by index, tracks which one is active from overlay state events,
 * and records picture-in-picture mode.
 */
package com.veltavo.overlay.extraoverlay

import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo

class ExtraOverlayState {
    var isPipModeEnabled = false
    var currentOverlay: OverlayInfo? = null
    val overlays: MutableMap<Int, OverlayInfo> = mutableMapOf()

    fun findOverlayId(type: OverlayInfo.OverlayType): Int? {
        // Returns null when no overlay, or more than one overlay, has the given type.
        return overlays.filter { it.value.overlayType == type }.keys.singleOrNull()
    }

    fun addOverlay(index: Int, overlayInfo: OverlayInfo) {
        overlays[index] = overlayInfo
    }

    fun clear() {
        overlays.clear()
        currentOverlay = null
    }

    fun onStateEvent(stateEvent: OverlayEvents.OverlayStateEvent) {
        if (stateEvent.isActive()) {
            currentOverlay = overlays[stateEvent.getIndex()]
        } else {
            // Deactivating any other overlay leaves the current one unchanged.
            if (overlays[stateEvent.getIndex()] == currentOverlay) {
                currentOverlay = null
            }
        }
    }

    companion object
}
