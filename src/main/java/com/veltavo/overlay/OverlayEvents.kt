package com.veltavo.overlay

/**
 * Events about the overlays shown over the player (ad, play-next, content rating, skip
 * overlays): which overlay is visible, with what data, and when all of them are reset.
 */
object OverlayEvents {

    /** Data an overlay is shown with. */
    interface OverlayData

    /** Overlay [overlayId] (a view id) became visible or hidden. */
    data class OverlayStateEvent(
        val overlayId: Int,
        val isVisible: Boolean,
        val data: OverlayData? = null
    ) {
        fun isActive(): Boolean = isVisible

        fun getIndex(): Int = overlayId
    }

    data class OverlayVisibility(val isVisible: Boolean)

    /** Events put on the overlay event queue of a session. */
    sealed class Event {
        data class Show(val overlayId: Int) : Event()
        data class Dismiss(val overlayId: Int) : Event()
    }

    /** Asks every ad overlay to reset its state. */
    object AdOverlayQualifier

    /** Qualifies the ad overlay reset publisher of a session. */
    object AdEvents

    /** Asks the ad start overlay to hide. */
    object Hide

    /** Stands for the data of a state event that carries none. */
    object NoData : OverlayData
}
